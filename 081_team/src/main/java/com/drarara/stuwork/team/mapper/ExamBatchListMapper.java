package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.team.dto.ExamResStepDTO;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.ExamBatchListVO;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.ExamResStepVO;
import com.drarara.stuwork.team.vo.TeamManagerVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生骨干考核结果表Mapper 接口
 *
 */
public interface ExamBatchListMapper extends BaseMapper<ExamBatchList> {

	/**
	 * 获取当前用户的考核任务列表
	 *
	 * @param query
	 * @return
	 */
	List<ExamBatchListVO> selectExamPage(IPage page, @Param("query") ExamBatchListVO query);

	/**
	 * 学院管理员获取考核任务列表
	 *
	 * @param query
	 * @return
	 */
	List<ExamBatchListVO> selectExamDeptPage(IPage page, @Param("query") ExamBatchListVO query);

	/**
	 * 按考核通过获取考核对象列表
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<ExamBatchListVO> selectExamResultPage(IPage<ExamBatchListVO> page, @Param("query") ExamBatchListVO query);

	/**
	 * 学院管理员按考核通过获取考核对象列表
	 *
	 * @param query
	 * @return
	 */
	List<ExamBatchListVO> selectExamDeptResultPage(IPage<ExamBatchListVO> page, @Param("query") ExamBatchListVO query);

	/**
	 * 按照综合评分：获取考核对象列表
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<ExamBatchListVO> selectExamResultRankPage(IPage<ExamBatchListVO> page, @Param("query") ExamBatchListVO query);

	/**
	 * 学院管理员按照综合评分：获取考核对象列表
	 *
	 * @param query
	 * @return
	 */
	List<ExamBatchListVO> selectExamResultDeptRankPage(IPage<ExamBatchListVO> page, @Param("query") ExamBatchListVO query);


	/**
	 * The department id is bound as a String under the name deptId, unlike the Long ids used
	 * elsewhere in this mapper.
	 */
	List<ExamBatchListVO> selectTeacherList(@Param("deptId") String deptId);

	/**
	 * Takes no page argument, so all matching rows come back in one list. The SQL reads the
	 * filters as query.<property>.
	 */
	List<ExamBatchListVO> selectExamResultList(@Param("query") ExamBatchListVO query);

	/**
	 * 根据科室和岗位获取所有的空闲教师
	 * @param teacherId
	 * @param duty
	 * @return
	 */
	List<Teacher> listByFreeTeacherByPost(Long teacherId, String duty);

	/**
	 * Single-object result: no row gives null, and more than one row makes MyBatis throw
	 * TooManyResultsException.
	 */
	CounselorVO getTeacherDetail(Long id);

	List<ExamBatchVO> selectBatchInfoByTutor(Long tutorId,Long dataScopeFlag);

	/**
	 * The SQL must refer to these values as batchId, teacherId and flowId.
	 */
	List<ExamResStepVO> selectStepResultByTutor(@Param("batchId") Long batchId, @Param("teacherId") Long teacherId, @Param("flowId") Long flowId);

	/**
	 * 根据部门id 获取部门所有班级id
	 * @param deptId
	 * @return
	 */
	List<Long> getClassIdsByDept(Long deptId);

	/**
	 * 根据考核结果
	 * 1.获取当前用户的考核对象列表
	 *
	 * @param batchId
	 * @return
	 */
	List<ExamBatchListVO> getExamBatchListByBatchId(Long batchId);

	/**
	 * 无关联班级获取
	 * @param batchId
	 * @param id
	 * @return
	 */
	List<ExamResStepDTO> getExamBatchListNoClass(Long batchId, Long id, Long type);

	/**
	 * Takes no arguments, so it returns every row the statement selects.
	 */
	List<TeamManagerVO> getDeptTeamManagerList();

}
