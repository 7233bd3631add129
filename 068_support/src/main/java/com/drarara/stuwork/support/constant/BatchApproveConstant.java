/*
 * Holds string constants for the support module: application keys such as
 * "stuwork_allowance_apply", the "noApprove" and "approve" state values, and Chinese labels for
 * three workflow nodes and two process-end titles.
 */
package com.drarara.stuwork.support.constant;

public interface BatchApproveConstant {

	String ALLOWANCE_APPLY = "stuwork_allowance_apply";
	String FARE_APPLY = "stuwork_fare_apply";
	String ALLOWANCE_NOMINATE = "stuwork_allowance_nominate";
	/**
	 * Unlike the three keys above, this value has no "stuwork_" prefix.
	 */
	String SUBSIDY_APPLY = "subsidy_student_apply";
	/**
	 * 贫困类别批次
	 */
	String BATCH_CATEGORY_POVERTY = "batch_category_poverty";

	/**
	 * 困难补助申请-json字典key
	 */
	String STUWORK_POVERTY_APPLY = "stuwork_poverty_apply";

	/**
	 * 贫困认定-json字典key
	 */
	String STUWORK_QUANTIZATION_APPLY = "stuwork_quantization_apply";

	/**未审批*/
	String NO_APPROVE="noApprove";

	/** 已审批*/
	String APPROVE="approve";

	/**
	 * 工作流节点
	 * 辅导员
	 */
	String TUTOR_NAME = "辅导员";

	/**
	 * 工作流节点
	 * 院系
	 */
	String DEPT_MANAGER_NAME = "院系";

	/**
	 * 工作流节点
	 * 学工处
	 */
	String STUDENT_WORKER_NAME = "学工处";

	/**
	 * 流程-不通过-标题
	 */
	String TASK_NAME_NO_PASS = "流程结束-不通过";
	/**
	 * 流程-通过-标题
	 */
	String TASK_NAME_PASS = "流程结束-通过";
}
