package com.drarara.stuwork.bonus.constant;

/**
 * 奖学金通用常量信息
 */
public interface BonusConstant {

	/**
	 *申请来源
	 */
	/**学生申请*/
	String STUDENT_APPLY = "1";
	/**辅导员提名*/
	String TUTOR_NOMINATE = "2";



	/**
	 * 审批状态
	 */
	/**未通过*/
	String APPROVE_STATUS_FAIL = "0";
	/**未通过*/
	String APPROVE_STATUS_FAIL_DESC = "未通过";
	/**通过*/
	String APPROVE_STATUS_PASS = "1";
	/**通过*/
	String APPROVE_STATUS_PASS_DESC = "通过";
	/**审核中*/
	String APPROVE_STATUS_APPROVING = "2";
	/**审核中*/
	String APPROVE_STATUS_APPROVING_DESC = "审核中";

	/**驳回*/
	String APPROVE_STATUS_REJECT_CODE = "99";
	/**驳回*/
	String EXAMINE_STATUS_REJECT_DESC = "驳回";
	/**待上报*/
	String APPROVE_STATUS_REPORT_CODE = "10";
	/**待上报*/
	String EXAMINE_STATUS_REPORT_DESC = "待上报";

	/**
	 * 批次审核中间状态
	 */
	/**待审核*/
	String BATCH_APPROVE_WART_APPROVE = "0";
	/**上报*/
	String BATCH_APPROVE_REPORT = "1";
	/**退回*/
	String BATCH_APPROVE_REJECT = "99";

	/**
	 *申请人信息来源
	 */
	/**学生申请*/
	String DATA_SOURCE_STUDENT_APPLY_CODE = "1";
	/**
	 * Each *_CODE is followed by its *_DESC. Keep every pair in step when adding or changing a
	 * source.
	 */
	String DATA_SOURCE_STUDENT_APPLY_DESC = "学生申请";
	/**辅导员添加*/
	String DATA_SOURCE_INSTRUCTOR_ADD_CODE = "2";
	/**
	 * Here "2" means instructor-added, while TUTOR_NOMINATE and EVALUATE_PROCESS_TUTOR_NOMINATE
	 * also use "2" for nomination. Codes are only meaningful inside their own group.
	 */
	String DATA_SOURCE_INSTRUCTOR_ADD_DESC = "辅导员添加";
	/**管理员添加*/
	String DATA_SOURCE_MANAGER_ADD_CODE = "3";
	/**
	 * The value is "录入", not the wording of the comment above. The value is what this constant
	 * carries.
	 */
	String DATA_SOURCE_MANAGER_ADD_DESC = "录入";
	/**辅导员提名*/
	String DATA_SOURCE_NOMINATE_CODE = "4";
	/**
	 * Nomination is "4" in this group and in START_PROCESS_TUTOR_NOMINATE, but "2" in
	 * TUTOR_NOMINATE. Never mix codes across groups.
	 */
	String DATA_SOURCE_NOMINATE_DESC = "提名";



	/**
	 * 人员覆盖分类的分类值
	 */
	String BONUS_CROWD_COVER_CATEGORY = "drarara-stuwork-bonus";


	/**
	 * 名额分配变量
	 */
	/**按人数分配*/
	String QUOTA_ALLOCATION_MODE_PEOPLE = "1";
	/**按百分比分配*/
	String QUOTA_ALLOCATION_MODE_PERCENTAGE = "2";
	/**是*/
	Integer IS_YES = 1;
	/**否*/
	Integer IS_NO = 0;


	/**
	 * 流程节点名
	 */
	/**通过*/
	String NODE_APPROVE_PASS = "通过";
	/**不通过*/
	String NODE_APPROVE_FAIL = "不通过";
	/**退回*/
	String NODE_APPROVE_REJECT = "退回";
	/**辅导员提名*/
	String NODE_TUTOR_NOMINATE = "辅导员提名";
	/**辅导员审核*/
	String NODE_TUTOR_APPROVE = "辅导员审核";
	/**导师审核*/
	String NODE_DEPT_SUPERVISOR_APPROVE = "导师审核";
	/**院系负责人审核*/
	String NODE_DEPT_MANAGER_APPROVE = "院系负责人审核";
	/**学生处初审*/
	String NODE_STU_WORKER_FIRST_APPROVE = "学生处初审";
	/**学生处终审*/
	String NODE_STU_WORKER_FINAL_APPROVE = "学生处终审";
	/**学工部初审*/
	String NODE_STU_WORKER_DEPT_FIRST_APPROVE = "学工部初审";
	/**学工部终审*/
	String NODE_STU_WORKER_DEPT_FINAL_APPROVE = "学工部终审";

	/**
	 * 流程角色
	 */
	/**辅导员*/
	String ROLE_INSTRUCTOR = "instructor";
	/**学工部老师*/
	String ROLE_STUDENT_WORKER = "student_worker";
	/**学工部处初审老师*/
	String ROLE_STU_WORKER_FIRST_APPROVE = "student_worker_first_approve";
	/**学工部处终审老师*/
	String ROLE_STU_WORKER_FINAL_APPROVE = "student_worker_final_approve";
	/**
	 * 流程开始context
	 */
	/**学生申请*/
	String START_PROCESS_STUDENT_APPLY = "1";
	/**辅导员提名*/
	String START_PROCESS_TUTOR_NOMINATE = "4";
	/**
	 * 流程评定context
	 */
	/**学生申请*/
	String EVALUATE_PROCESS_STUDENT_APPLY = "1";
	/**辅导员提名*/
	String EVALUATE_PROCESS_TUTOR_NOMINATE = "2";
	/**
	 *奖学金类型字典code
	 */
	String BONUS_TYPE_DICT_CODE = "bonus_type";
	/**
	 * 顶级字典key
	 */
	String TOP_DICT_KEY = "-1";
}
