package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.vo.TeamTeacherClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生骨干班团关系Mapper 接口
 *
 */
public interface TeamTeacherClassMapper extends BaseMapper<TeamTeacherClass> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param teamTeacherClass
	 * @return
	 */
	List<TeamTeacherClassVO> selectTeamTeacherClassPage(IPage page,
		@Param("query")TeamTeacherClassVO teamTeacherClass);

	/**
	 * 根据班级id获取考核对象主键
	 * @param classId
	 * @return
	 */
    List<Long> listTeacherIdByClassId(Long classId);

	/**
	 * 考核批次人员列表
	 * @param page
	 * @param query
	 * @return
	 */
	List<TeamTeacherClassVO> selectExamBatchListPersonList(IPage page,  @Param("query") TeamTeacherClassVO query);

	/**
	 * 班团关系所有人员列表（校级骨干、小组骨干、老师骨干）
	 * @param page
	 * @param query
	 * @return
	 */
	List<TeamTeacherClassVO> selectTeamTeacherPersonList(IPage page,  @Param("query") TeamTeacherClassVO query);

	/**
	 * Returns one String. No row gives null, and more than one row makes MyBatis throw
	 * TooManyResultsException.
	 */
	String getScoreRuleByBatchId(@Param("batchId") Long batchId);

	List<TeamTeacherClassVO> queryMutualListOfSameBatch(IPage page, @Param("query") TeamTeacherClassVO packQuery);

	/**
	 * 获取对应主评或者副评的考核人
	 * @param batchId
	 * @param id
	 * @param orderType
	 * @return
	 */
	List<TeamTeacherClass> getAssessmentUserForMode(Long batchId, Long id, String orderType);
}
