/*
 * String values stored in honor review records and approval logs: yes/no flags, node result
 * labels, names of each approval node, and status codes with their Chinese descriptions. Batch
 * flags and approve-status codes overlap only partly. Reject is "99" in both sets, but to-report
 * is "1" as a batch flag and "10" as an approve status, so the two sets must not be mixed.
 */
package com.drarara.stuwork.honor.constant;

/**
* @Description 荣誉审核表以及审批记录表字段值常量
*/
public interface HonorApplyConstant {
	/**
	 * The flags are strings, so callers compare them with equals against "1" or "0".
	 */
	String IS_YES = "1";

	String IS_NO = "0";

	/**
	 * Same text as BatchApproveConstant.FLOW_APPROVE_PASS.
	 */
	String NODE_APPROVE_PASS = "通过";

	String NODE_APPROVE_FAIL = "不通过";

	String NODE_APPROVE_REJECT = "退回";

	/**
	 * 审批节点
	 */
	String NODE_STU_APPLY = "学生申请";

	String NODE_TUTOR_APPROVE = "辅导员审核";

	String NODE_COLLEGE_COMMITTEE_APPROVE = "学院团委审核";

	String NODE_DEPT_STU_WORKER_OFFICE = "学工办审核";

	String NODE_DEPT_MANAGER_APPROVE = "院系负责人审核";

	String NODE_STU_WORKER_APPROVE = "学生处初审";

	String NODE_STU_WORKER_REVIEW = "学生处复核";

	String NODE_COMMITTEE_SECRETARY_APPROVE = "校团委初审";

	String NODE_WOMEN_COMMITTEE_APPROVE = "妇委会审核";

	String NODE_STU_WORKER_FINAL_APPROVE = "学生处终审";

	String NODE_COMMITTEE_SECRETARY_FINAL_APPROVE = "校团委终审";

	String NODE_STU_WORKER_REVIEW_APPROVE = "学生处审核";

	/**
	 * 流程图节点id
	 */
	String DEFAULT_TASK_ID = "8bbedfe8c2d378ad8f7602f7eb92a899";
	/**
	 * 待审核批量字段值
	 */
	String BATCH_APPROVE_WART_APPROVE = "0";
	/**
	 * 待上报字段是
	 */
	String BATCH_APPROVE_REPORT = "1";
	/**
	 * 退回
	 */
	String BATCH_APPROVE_REJECT = "99";
	/**
	 * 审核状态 未通过
	 */
	String APPROVE_STATUS_FAIL = "0";
	/**
	 * 审核状态 未通过
	 */
	String APPROVE_STATUS_FAIL_DESC = "未通过";
	/**
	 * 审核状态 通过
	 */
	String APPROVE_STATUS_PASS = "1";
	/**
	 * 审核状态 通过
	 */
	String APPROVE_STATUS_PASS_DESC = "通过";
	/**
	 * 审核状态 审核中
	 */
	String APPROVE_STATUS_APPROVING = "2";
	/**
	 * 审核状态 审核中
	 */
	String APPROVE_STATUS_APPROVING_DESC = "审核中";
	/**
	 * 审核状态 退回 荣誉管理
	 */
	String APPROVE_STATUS_REJECT_CODE = "99";
	/**
	 * 审核状态 退回
	 */
	String EXAMINE_STATUS_REJECT_DESC = "退回";
	/**
	 * 审核状态 待上报
	 */
	String APPROVE_STATUS_REPORT_CODE = "10";
	/**
	 * 审核状态 待上报
	 */
	String EXAMINE_STATUS_REPORT_DESC = "待上报";
	/**
	 * 审批的批量标识
	 */
     String BATCH_APPROVE_STATUS = "batch_approve_status";

}
