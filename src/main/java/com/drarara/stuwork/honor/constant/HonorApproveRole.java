package com.drarara.stuwork.honor.constant;

/**
 * 描述: 荣誉申请角色编码
 */
public interface HonorApproveRole {

	/**
	 * 学院团委
	 */
	String COLLEGE_COMMITTEE = "college_committee";

	/**
	 * 学院体特学生负责人
	 */
	String COLLEGE_PTSTU_LEADER = "college_ptstu_leader";

}
