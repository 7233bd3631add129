package com.drarara.stuwork.honor.constant;

/**
 * @Description: 通用流程实例状态常量
 */
public interface CommonProcessInstanceStatus {
	/**审核通过状态码*/
	String PASS_STATUS_CODE = "1";
	/**审核不通过状态码*/
	String FAIL_STATUS_CODE = "0";
	/**审核中状态码*/
	String PROCESSING_STATUS_CODE = "2";
	/**驳回状态码*/
	String REJECT_CODE = "99";
	/**审核通过状态名称*/
	String PASS_STATUS_NAME = "流程结束-通过";
	/**审核不通过状态名称*/
	String FAIL_STATUS_NAME = "流程结束-不通过";

	/* 批次审核状态 */
	/**批量审核中状态码*/
	String BATCH_STATUS_TO_APPROVE_CODE = "0";
	/**批量上报中状态码*/
	String BATCH_STATUS_TO_REPORT_CODE = "1";
	/**批量审核驳回中状态码*/
	String BATCH_STATUS_TO_REJECT_CODE = "99";

	/* 节点连线按钮名 */
	/**通过*/
	String LINE_BUTTON_PASS = "通过";
	/**驳回*/
	String LINE_BUTTON_REJECT = "驳回";
	/**不通过*/
	String LINE_BUTTON_FAIL = "不通过";

}
