/*
 * Shared string codes for the honor application flow: yes/no selection flags, node approval
 * actions, workflow node names, a default task ID, batch approval states and process states with
 * their display text. Several groups reuse the same code values ("0", "1" and "99"), so a code
 * only has meaning together with the field it came from. The process state "10" (report) has no
 * batch counterpart.
 */
package com.drarara.stuwork.honor.constant;

/**
 * 荣誉申请常用常量
 */
public interface HonorApplyConstant {

	/**
	 * 评选状态-是
	 */
	String IS_YES = "1";
	/**
	 * 评选状态-否
	 */
	String IS_NO = "0";

	// 节点审批动作
	String NODE_APPROVE_PASS = "通过";
	/**
	 * These three action texts are identical to LINE_BUTTON_PASS, LINE_BUTTON_FAIL and
	 * LINE_BUTTON_REJECT in CommonProcessInstanceStatus, so values from either interface compare
	 * equal.
	 */
	String NODE_APPROVE_FAIL = "不通过";
	String NODE_APPROVE_REJECT = "退回";

	// 流程节点名称
	String NODE_STU_APPLY = "学生申请";
	/**
	 * Node names are full Chinese labels; the student affairs office and the school youth league
	 * committee each have a first-review (初审) node and a final-review (终审) node.
	 */
	String NODE_TUTOR_APPROVE = "辅导员审核";
	String NODE_COLLEGE_COMMITTEE_APPROVE = "学院团委审核";
	String NODE_DEPT_MANAGER_APPROVE = "院系负责人审核";
	String NODE_STU_WORKER_APPROVE = "学生处初审";
	String NODE_COMMITTEE_SECRETARY_APPROVE = "校团委初审";
	String NODE_WOMEN_COMMITTEE_APPROVE = "妇委会审核";
	String NODE_STU_WORKER_FINAL_APPROVE = "学生处终审";
	String NODE_COMMITTEE_SECRETARY_FINAL_APPROVE = "校团委终审";

	/**
	 * This is a different value from FLOW_DEFAULT_TASK_ID in BatchApproveConstant.
	 */
	String DEFAULT_TASK_ID = "8bbedfe8c2d378ad8f7602f7eb92a899";

	// 批量审核状态
	/**
	 * 待审核状态
	 */
	String BATCH_APPROVE_WART_APPROVE = "0";
	/**
	 * 待上报状态
	 */
	String BATCH_APPROVE_REPORT = "1";
	/**
	 * 退回状态
	 */
	String BATCH_APPROVE_REJECT = "99";
	/**
	 * 流程状态-不通过
	 */
	String APPROVE_STATUS_FAIL = "0";
	/**
	 * 流程状态-不通过描述
	 */
	String APPROVE_STATUS_FAIL_DESC = "未通过";
	/**
	 * 流程状态-通过
	 */
	String APPROVE_STATUS_PASS = "1";
	/**
	 * 流程状态-通过描述
	 */
	String APPROVE_STATUS_PASS_DESC = "通过";
	/**
	 * 流程状态-审核中
	 */
	String APPROVE_STATUS_APPROVING = "2";
	/**
	 * 流程状态-审核中描述
	 */
	String APPROVE_STATUS_APPROVING_DESC = "审核中";
	/**
	 * 流程状态-退回
	 */
	String APPROVE_STATUS_REJECT_CODE = "99";
	/**
	 * 流程状态-退回描述
	 */
	String EXAMINE_STATUS_REJECT_DESC = "退回";
	/**
	 * 流程状态-上报
	 */
	String APPROVE_STATUS_REPORT_CODE = "10";
	/**
	 * 审核状态-上报描述
	 */
	String EXAMINE_STATUS_REPORT_DESC = "待上报";
}
