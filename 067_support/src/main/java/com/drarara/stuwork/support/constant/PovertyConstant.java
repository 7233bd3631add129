/*
 * String codes for poverty assessment: a dictionary key, yes/no flags, approval node names, batch
 * status codes, and student status codes each paired with a display label. Every value is a
 * string, so checks against them are string equality, not numeric comparison.
 */
package com.drarara.stuwork.support.constant;

public interface PovertyConstant {

	String DEFAULT_TASK_ID = "8bbedfe8c2d396ad8f7602f7eb92a810";
	/**
	 * 贫困等级字典项
	 */
	String POVERTY_LEVEL_DICT = "poverty_level";
	/**
	 * This camel-case key differs from POVERTY_LEVEL_DICT, so the two are not interchangeable.
	 */
	String POVERTY_LEVEL = "povertyLevel";

	/**
	 * 是否: 1-是
	 */
	String IS_YES = "1";
	/**
	 * 是否: 0 否
	 */
	String IS_NO = "0";


	/**
	 * ===========================================
	 * ||                 节点字符 	             ||
	 * ===========================================
	 */
	String NODE_APPROVE_PASS = "通过";
	String NODE_APPROVE_FAIL = "不通过";
    String NODE_APPROVE_REJECT = "退回";

	String NODE_TUTOR_APPROVE = "辅导员初审";
	String NODE_TUTOR_REVIEW_APPROVE = "辅导员复审";
	String NODE_DEPT_MANAGER_APPROVE = "院系负责人初审";
	String NODE_DEPT_MANAGER_REVIEW_APPROVE = "院系负责人复审";
	String NODE_STU_WORKER_FIRST_APPROVE = "学生处初审";
	String NODE_STU_WORKER_FINAL_APPROVE = "学生处复审";


	/**
	 * ==========================================
	 * ||               状态码            	        ||
	 * ===========================================
	 */
	String BATCH_APPROVE_WART_APPROVE ="0";
	/**
	 * Batch codes "0", "1" and "99" reuse the same text as the student codes below, where "0"
	 * means fail and "1" means pass. A code is therefore meaningful only together with the
	 * constant group it came from.
	 */
	String BATCH_APPROVE_REPORT ="1";
	String BATCH_APPROVE_REJECT ="99";

	//0 学生通用状态码 未通过
	String APPROVE_STATUS_FAIL = "0";
	String APPROVE_STATUS_FAIL_DESC = "未通过";

	//1 学生通用状态码 通过
	String APPROVE_STATUS_PASS = "1";
	String APPROVE_STATUS_PASS_DESC ="通过";

	//2 学生通用状态码 审核中
	String APPROVE_STATUS_APPROVING = "2";
	String APPROVE_STATUS_APPROVING_DESC = "审核中";

	//99 学生通用状态码 驳回
	String APPROVE_STATUS_REJECT_CODE = "99";
	/**
	 * The label names here begin with EXAMINE_ while their codes begin with APPROVE_. Pair them by
	 * position, e.g. code 99 with 驳回.
	 */
	String EXAMINE_STATUS_REJECT_DESC = "驳回";

	//  10 学生通用状态码 待上报
	String APPROVE_STATUS_REPORT_CODE = "10";
	String EXAMINE_STATUS_REPORT_DESC = "待上报";

	//   11 学生通用状态码 通过（材料录入通过）
	String APPROVE_STATUS_PASS_ENTER_CODE = "11";
	String APPROVE_STATUS_PASS_ENTER_DESC = "通过(录入)";

	//	12 学生通用状态码 通过（人员导入通过）
	String APPROVE_STATUS_PASS_EXPORT_CODE = "12";
	String APPROVE_STATUS_PASS_EXPORT_DESC = "通过(导入)";

	/**
	 * ==========================================
	 * ||               审批意见            	        ||
	 * ===========================================
	 */
	String APPROVE_OPINION_PASS = "同意";

}
