/*
 * Adds to BasicService two WorkstudyDeptHours queries that return WorkstudyDeptHoursVO lists.
 */
package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IWorkstudyDeptHoursService extends BasicService<WorkstudyDeptHours> {

	/**
	 * 各院系岗位配置框架查询
	 */
	List<WorkstudyDeptHoursVO> treeForHistory(String schoolYear, String term, String deptName, String deptId);
	/**
	 * The last two Strings differ from treeForHistory's: a typeName here instead of a deptId.
	 */
	List<WorkstudyDeptHoursVO> tree(String schoolYear, String term,String deptName, String typeName);

}
