package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.vo.ExamResultVO;
import com.drarara.stuwork.team.vo.TeamManagerVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生骨干考核结果表Mapper 接口
 *
 */
public interface ExamResultMapper extends BaseMapper<ExamResult> {

	/**
	 * 获取个人考核列表
	 *
	 * @param query
	 * @return
	 */
	List<ExamResultVO> selectExamResultPage(IPage page,
											@Param("query") ExamResultVO query);

	/**
	 * 获取个人考核列表
	 *
	 * @param query
	 * @return
	 */
	List<ExamResultVO> selectDeptExamResultPage(IPage page,
												@Param("query") ExamResultVO query);

	/**
	 * 获取本部门待考核的考核对象列表
	 *
	 * @param query
	 * @return
	 */
	List<ExamBatchList> getNotAppraiseList(@Param("result") ExamResult query,
										   @Param("deptIds") List<Long> deptIds);

	/**
	 * 获取待考核列表
	 *
	 * @param query
	 * @return
	 */
	List<ExamResultVO> getNoExamResultPage(IPage page,
										   @Param("query") ExamResultVO query);

	/**
	 * 获取待考核列表
	 *
	 * @param query
	 * @return
	 */
	List<ExamResultVO> getNoDeptExamResultPage(IPage page, @Param("query") ExamResultVO query);

	/**
	 * 获取考核批次某人该身份的 已考核次数
	 *
	 * @param batchId      考核批次ID
	 * @param teacherId    考核对象
	 * @return
	 */
	Integer getExamCnt(@Param("batchId") Long batchId, @Param("teacherId") Long teacherId);

	/**
	 * 获取考核批次某部门该身份的 已考核次数
	 *
	 * @param batchId      考核批次ID
	 * @param teacherId    考核对象
	 * @return
	 */
	Integer getDeptExamCnt(@Param("batchId") Long batchId, @Param("teacherId") Long teacherId);

	/**
	 * 获取本人该身份考核过的次数(主要包括小组、部门、其它三种身份)
	 *
	 * @param batchId      考核批次ID
	 * @param teacherId    考核对象
	 * @return
	 */
	Integer getMutualExamCnt(@Param("batchId") Long batchId, @Param("teacherId") Long teacherId);

	/**
	 * 小组的互考列表 可以查询自己的和查询自己考核过的
	 * @param query
	 * @return
	 */
	List<ExamResultVO> selectExamResultPageOfMutual(IPage page,
													@Param("query") ExamResultVO query);

	/**
	 * 获取考核结果明细
	 * @param query
	 * @return
	 */
	List<ExamResultVO> getExamResultDetail(IPage page, @Param("query") ExamResultVO query);

	/**
	 * 获取部门或者其它考核结果明细列表
	 * @param query
	 * @return
	 */
	List<ExamResultVO> getResultDetailForDeptAndOther(IPage page, @Param("query") ExamResultVO query);

	Map<String, Object> getFlowStepUser(Long batchId, Long flowId);

	/**
	 * 获取所有学生骨干校级主管信息
	 * @return
	 */
    List<TeamManagerVO> getDeptTeamManagerList();

}
