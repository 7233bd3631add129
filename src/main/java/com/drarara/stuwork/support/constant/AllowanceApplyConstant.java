/*
 * Holds shared string codes for allowance applications: yes and no flags, approval node and button
 * names, batch approval states, approve status codes with their display text, evaluation process
 * types, quota allocation modes and a student type code. Several values repeat across groups: "0"
 * is IS_NO, BATCH_APPROVE_WART_APPROVE and APPROVE_STATUS_FAIL, and "99" is both batch reject and
 * approve reject. So the meaning depends on which field is compared.
 */
package com.drarara.stuwork.support.constant;

/**
 * Status codes and their display texts come in pairs; for example APPROVE_STATUS_PASS "1" shows as
 * APPROVE_STATUS_PASS_DESC "通过", and code "10" shows as "待上报".
 */
public interface AllowanceApplyConstant {

	/** 是 */
	String IS_YES = "1";

	/**
	 * 否
	 */
	String IS_NO = "0";

	/**
	 * 同意
	 */
	String NODE_APPROVE_PASS = "通过";
	/**
	 * 不同意
	 */
	String NODE_APPROVE_FAIL = "不通过";
	/**
	 * 退回
	 */
	String NODE_APPROVE_REJECT = "退回";
	/**
	 * 退回修改
	 */
	String NODE_APPROVE_UPDATE = "退回修改";

	/** 提交 */
	String NODE_NOMINATE_SUBMIT = "提交";

	/** 辅导员提名 */
	String NODE_TUTOR_NOMINATE = "辅导员提名";

	/** 辅导员审核 */
	String NODE_TUTOR_APPROVE = "辅导员审核";

	/** 院系负责人审核 */
	String NODE_DEPT_MANAGER_APPROVE = "院系负责人审核";

	/** 学院审核 */
	String NODE_DEPT_APPROVE = "学院审核";

	/**
	 * 学生处初审
	 */
	String NODE_STU_WORKER_FIRST_APPROVE = "学生处初审";
	/**
	 * 学生处终审
	 */
	String NODE_STU_WORKER_FINAL_APPROVE = "学生处终审";

	/** 学工部初审 **/
	String NODE_STU_WORKER_DEPT_FIRST_APPROVE = "学工部初审";

	/** 学工部终审 **/
	String NODE_STU_WORKER_DEPT_FINAL_APPROVE = "学工部终审";
	/**
	 * 学生工作部（处）审核
	 */
	String NODE_STU_WORKER_APPROVE = "学生工作部（处）审核";

	/**
	 * 默认流程任务id 相同的任务id
	 */
	String DEFAULT_TASK_ID = "8bbedfe8c2d378ad8f7602f7eb92a899";

	/**
	 * 批量待审核
	 */
	String BATCH_APPROVE_WART_APPROVE = "0";
	/**
	 * 批量审核上报
	 */
	String BATCH_APPROVE_REPORT = "1";
	/**
	 * 批量退回
	 */
	String BATCH_APPROVE_REJECT = "99";
	/**
	 * 审核不通过
	 */
	String APPROVE_STATUS_FAIL = "0";
	/**
	 * 审核不通过
	 */
	String APPROVE_STATUS_FAIL_DESC = "未通过";
	/**
	 * 审核通过
	 */
	String APPROVE_STATUS_PASS = "1";
	/**
	 * 审核通过
	 */
	String APPROVE_STATUS_PASS_DESC = "通过";

	/**
	 * 审核中
	 */
	String APPROVE_STATUS_APPROVING = "2";

	/**
	 * 审核中
	 */
	String APPROVE_STATUS_APPROVING_DESC = "审核中";

	/**
	 * 审核驳回
	 */
	String APPROVE_STATUS_REJECT_CODE = "99";

	/**
	 * 审核驳回
	 */
	String EXAMINE_STATUS_REJECT_DESC = "驳回";

	/**
	 * 待上报
	 */
	String APPROVE_STATUS_REPORT_CODE = "10";

	/**
	 * 待上报
	 */
	String EXAMINE_STATUS_REPORT_DESC = "待上报";
	/**
	 * 学生申请
	 */
	String EVALUATE_PROCESS_STUDENT_APPLY = "1";
	/**
	 * 辅导员提名
	 */
	String EVALUATE_PROCESS_TUTOR_NOMINATE = "2";
	/**
	 * 按人数分配
	 */
	String ALLOWANCE_QUOTA_ALLOCATION_MODE_PERSON = "1";
	/**
	 * 按金额分配
	 */
	String ALLOWANCE_QUOTA_ALLOCATION_MODE_MONEY = "2";
	/**
	 * 预科生
	 */
	String STUDENT_TYPE_PREPPY = "N17";
}
