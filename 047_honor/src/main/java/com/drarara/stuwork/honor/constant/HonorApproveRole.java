package com.drarara.stuwork.honor.constant;

/**
* @Description 荣誉申报审批角色常量对象
*/
public interface HonorApproveRole {
	/**
	 * 学院团委
	 */
	String COLLEGE_COMMITTEE = "college_committee";
}
