package com.drarara.stuwork.honor.constant;

/**
 * @Description: 荣誉称号申请常量
 */
public interface HonorApplyConstant {

	/**是*/
	String IS_YES = "1";
	/**否*/
	String IS_NO = "0";

	/**审批节点名称-通过*/
	String NODE_APPROVE_PASS = "通过";
	/**审批节点名称-不通过*/
	String NODE_APPROVE_FAIL = "不通过";
	/**审批节点名称-驳回*/
	String NODE_APPROVE_REJECT = "驳回";

	/**审批节点名称-辅导员审核*/
	String NODE_TUTOR_APPROVE = "辅导员审核";
	/**审批节点名称-院系负责人审核*/
	String NODE_DEPT_MANAGER_APPROVE = "院系负责人审核";
	/**审批节点名称-学生处审核*/
	String NODE_STU_WORKER_APPROVE = "学生处审核";

	/**默认流程节点id*/
	String DEFAULT_TASK_ID = "8bbedfe8c2d378ad8f7602f7eb92a899";

	/**批量审批状态-待审核*/
	String BATCH_APPROVE_WART_APPROVE = "0";
	/**批量审批状态-待上报*/
	String BATCH_APPROVE_REPORT = "1";
	/**批量审批状态-驳回*/
	String BATCH_APPROVE_REJECT = "99";

	/**审批状态-未通过*/
	String APPROVE_STATUS_FAIL = "0";
	/**审批状态-未通过描述*/
	String APPROVE_STATUS_FAIL_DESC = "未通过";
	/**审批状态-通过*/
	String APPROVE_STATUS_PASS = "1";
	/**审批状态-通过描述*/
	String APPROVE_STATUS_PASS_DESC = "通过";
	/**审批状态-审核中*/
	String APPROVE_STATUS_APPROVING = "2";
	/**审批状态-审核中描述*/
	String APPROVE_STATUS_APPROVING_DESC = "审核中";
	/**审批状态-驳回*/
	String APPROVE_STATUS_REJECT_CODE = "99";
	/**审批状态-驳回描述*/
	String EXAMINE_STATUS_REJECT_DESC = "驳回";
	/**审批状态-待上报*/
	String APPROVE_STATUS_REPORT_CODE = "10";
	/**审批状态-待上报描述*/
	String EXAMINE_STATUS_REPORT_DESC = "待上报";

}
