/*
 * MyBatis-Plus mapper for exam step results: it inherits BaseMapper CRUD for ExamResStep and adds
 * lookups keyed mostly by batch and teacher.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.dto.ExamResStepDTO;
import com.drarara.stuwork.team.entity.ExamResStep;
import com.drarara.stuwork.team.vo.ExamResStepVO;
import com.drarara.stuwork.team.vo.ExamResultVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生骨干考核结果表Mapper 接口
 *
 */
public interface ExamResStepMapper extends BaseMapper<ExamResStep> {

	/**
	 * 获取某个批次某人的考核结果列表
	 *
	 * @param batchId
	 * @param tutorId
	 * @return
	 */
	List<ExamResStepVO> getStepResultByTeacherId(@Param("batchId") Long batchId, @Param("teacherId") Long tutorId);

	List<ExamResStepVO> getStepResultList(@Param("batchId") Long batchId, @Param("teacherId") Long teacherId);

	List<ExamResStepVO> getDeptStepResultList(@Param("batchId") Long batchId, @Param("teacherId") Long teacherId,  @Param("isAppraisNewStudent")  String isAppraisNewStudent);

	List<String> getRoleNamesByRoleIds(@Param("roleIds") String roleIds);

	int getStuCountByTeacherId(@Param("teacherId") Long teacherId);

	/**
	 * 无关联班级获取
	 * @param batchId
	 * @param id
	 * @param id1
	 * @return
	 */
	List<ExamResStepDTO> getExamBatchListNoClass(Long batchId, Long id, Long id1);

	/**
	 * 获取其它考核结果
	 * @param query
	 * @return
	 */
	List<ExamResultVO> getResultDetailForOtherList(@Param("query") ExamResultVO query);

	List<Map<String, String>> getRoleAndScopeTypeMap(String roleAlias);

	int getExamCntForDeptOrOther(Long batchId, Long teacherId, Long flowId, String scopeType);

}
