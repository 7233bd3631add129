package com.drarara.stuwork.bonus.service;

import com.drarara.stuwork.bonus.vo.CounterDeptVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.bonus.vo.SchoolStudentsCountVO;

import java.util.List;

/**
 * 规则设置树Service接口
 */
public interface ICounterDeptTreeService {

	/***
	 * 获得树
	 * @param counterDeptId 规则ID
	 * @param schoolYear 学年
	 * @return
	 */
	List<CounterDeptVO> getCounterDeptTree(Long counterDeptId,String schoolYear);

	/**
	 * Counts for a whole school year and returns a view object. By contrast,
	 * selectSchoolStudentCount narrows by department and cover parameters and returns one Integer.
	 */
	SchoolStudentsCountVO selectSchoolStudentsCount(String schoolYear);

	/**
	 * 查询对应学工部门下面的学生数
	 * @param crowdCoverParams
	 * @param deptId
	 * @return
	 */
    Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParams, Long deptId);

	/**
	 * 查询对应的人群覆盖组件的属性设置 等值/ 范围
	 *
	 * @param bizCategory
	 * @param parentId
	 * @return
	 */
	List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long parentId);
}
