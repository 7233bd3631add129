/*
 * Declares the counselor class-tree and crowd-coverage queries: the class tree a user may see,
 * student counts for a list of crowd conditions, and the condition rows stored for a business
 * category and item.
 */
package com.drarara.stuwork.honor.service;

import com.drarara.stuwork.honor.vo.CounterDeptVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.honor.vo.SchoolStudentsCountVO;

import java.util.List;

public interface ICounterDeptTreeService {

	/**
	 * 获取辅导员权限（班级）树
	 * @return
	 */
	List<CounterDeptVO> getCounterDeptTree(Long userId,String bonusType,String evaluateYear);

	SchoolStudentsCountVO selectSchoolStudentsCount(String bizCategory, String bonusType);

	/**
	 * Counts students for the given crowd conditions, department id and evaluation year;
	 * HonorTypeServiceImpl treats any count above zero as a match.
	 */
	Integer selectSchoolStudentCount(List<CrowdCoverParamVO> conditionParams, Long deptId, String evaluateYear);

	List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long conditionId);

	/**
	 * 查询系部下有班级人数的班级
	 * @param deptId
	 * @return
	 */
	List<CounterDeptVO> getCounterDeptTreeList(Long deptId);
}
