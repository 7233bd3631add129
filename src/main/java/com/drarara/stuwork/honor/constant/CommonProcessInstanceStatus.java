package com.drarara.stuwork.honor.constant;

/**
 * @Description 公共流程流程实例状态常量
 */
public interface CommonProcessInstanceStatus {
	/**
	 * 审核状态 通过
	 */
	String PASS_STATUS_CODE = "1";
	/**
	 * 审核状态 不通过
	 */
	String FAIL_STATUS_CODE = "0";
	/**
	 * 审核状态 审核中
	 */
	String PROCESSING_STATUS_CODE = "2";
	/**
	 * 审核状态 退回
	 */
	String REJECT_CODE = "99";
	/**
	 * 状态 通过
	 */
	String PASS_STATUS_NAME = "流程结束-通过";
	/**
	 * 状态 不通过
	 */
	String FAIL_STATUS_NAME = "流程结束-不通过";
	/**
	 * 待审核 0
	 */
	String BATCH_STATUS_TO_APPROVE_CODE = "0";
	/**
	 * 待上报 1
	 */
	String BATCH_STATUS_TO_REPORT_CODE = "1";
	/**
	 * 退回 99
	 */
	String BATCH_STATUS_TO_REJECT_CODE = "99";
	/**
	 * 通过
	 */
	String LINE_BUTTON_PASS = "通过";
	/**
	 * 退回
	 */
	String LINE_BUTTON_REJECT = "退回";
	/**
	 * 驳回
	 */
	String LINE_BUTTON_BH = "驳回";
	/**
	 * 不通过
	 */
	String LINE_BUTTON_FAIL = "不通过";
	/**
	 * 拒绝
	 */
	String LINE_BUTTON_REFUSE = "拒绝";
}
