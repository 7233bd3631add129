/*
 * Declares the service for ExamResStep records on top of BasicService's CRUD, adding a step-score
 * update, lookups of step results by batch, teacher or department, a student count per teacher and
 * a role-to-scope list.
 */
package com.drarara.stuwork.team.service;

import com.drarara.stuwork.team.entity.ExamResStep;
import com.drarara.stuwork.team.vo.ExamResStepVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 */
public interface IExamResStepService extends BasicService<ExamResStep> {

	/**
	 *
	 * @param entity 需要更新的对象
	 * @param temp 需要更新的字段名
	 * @return 更新结果
	 */
	boolean updateStepScore(ExamResStep entity, String temp);

	/**
	 * Returns a raw Map, so callers get no compile-time check of its keys or value types.
	 */
	Map getStepResult(Long batchId, Long id);

	Map getDeptStepResult(Long batchId, Long deptId);

	List<ExamResStepVO> getStepResultList(Long delFlag, Long id, String departFlag);

	List<ExamResStepVO> getDeptStepResultList(Long delFlag, Long id, String scopeType);

	Map getStepResultNoScore(Long batchId, Long id);

	int getStuCountByTeacherId(Long teacherId);

	List<Map<String, String>> getRoleAndScopeTypeMap(String roleAlias);
}
