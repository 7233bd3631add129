/*
 * Declares the mapper queries over TempTreeVO rows. They return the class tree visible to a user
 * under crowd-cover conditions, the count of students who match those conditions for a department
 * and evaluation year, the stored condition details of a business item, and the remark of a bonus
 * type.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.honor.vo.TempTreeVO;

import java.util.List;

public interface CounterDeptTreeMapper extends BaseMapper<TempTreeVO> {

	/**
	 * 根据登陆人的班级权限返回匹配条件的列表
	 * @return
	 */
	List<TempTreeVO> getCounterDeptTree(Long userIdq,
		String deptRemark,List<CrowdCoverParamVO> conditionParams);

	String getBonusTypeRemark(String bonusType);

	Integer selectSchoolStudentCount(List<CrowdCoverParamVO> conditionParams,Long
		deptId, String evaluateYear);

	List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId);

	/**
	 * 查询系部下有班级人数的班级
	 * @param deptId
	 * @return
	 */
	List<TempTreeVO> getCounterDeptTreeList(Long deptId);
}
