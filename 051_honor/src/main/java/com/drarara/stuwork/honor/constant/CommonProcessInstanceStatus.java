package com.drarara.stuwork.honor.constant;

/**
 * 描述: 通用流程状态
 */
public interface CommonProcessInstanceStatus {

	/**
	 * 流程结束-通过状态码
	 */
	String PASS_STATUS_CODE = "1";

	/**
	 * 流程结束-不通过状态码
	 */
	String FAIL_STATUS_CODE = "0";

	/**
	 * 流程进行中状态码
	 */
	String PROCESSING_STATUS_CODE = "2";

	/**
	 * 流程退回状态码
	 */
	String REJECT_CODE = "99";

	/*======================流程状态======================*/
	/**
	 * 流程状态-流程结束-通过
	 */
	String PASS_STATUS_NAME = "流程结束-通过";

	/**
	 * 流程状态-流程结束-不通过
	 */
	String FAIL_STATUS_NAME = "流程结束-不通过";

	/*======================审核状态======================*/

	/**
	 * 批量审核状态-待审核
	 */
	String BATCH_STATUS_TO_APPROVE_CODE = "0";

	/**
	 * 批量审核状态-待上报
	 */
	String BATCH_STATUS_TO_REPORT_CODE = "1";

	/**
	 * 批量审核状态-退回
	 */
	String BATCH_STATUS_TO_REJECT_CODE = "99";

	/**
	 * 流程按钮类型-通过
	 */
	String LINE_BUTTON_PASS = "通过";
	/**
	 * 流程按钮类型-退回
	 */
	String LINE_BUTTON_REJECT = "退回";
	/**
	 * 流程按钮类型-不通过
	 */
	String LINE_BUTTON_FAIL = "不通过";

}
