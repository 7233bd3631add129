/*
 * Defines the string codes, descriptions, role aliases, flow node names and dictionary codes that
 * the scholarship module compares against. Many codes reuse the same values; "1" serves student
 * apply, approval pass, batch report and data source alike. A value therefore only has meaning
 * next to the field it is read from.
 */
package com.drarara.stuwork.bonus.constant;

public interface BonusConstant {

    /**
     * 学生申请
     */
    String STUDENT_APPLY = "1";

    /**
     * 导师提名
     */
    String TUTOR_NOMINATE = "2";

    /**
     * 学生状态-未通过
     */
    String APPROVE_STATUS_FAIL = "0";

    /**
     * Each *_DESC constant sits under its code, so "0" maps to 未通过. Keep the pairs aligned when
     * adding statuses.
     */
    String APPROVE_STATUS_FAIL_DESC = "未通过";

    /**
     * 学生状态-通过
     */
    String APPROVE_STATUS_PASS = "1";

    String APPROVE_STATUS_PASS_DESC = "通过";

    /**
     * 审核中
     */
    String APPROVE_STATUS_APPROVING = "2";

    String APPROVE_STATUS_APPROVING_DESC = "审核中";

    /**
     * 撤回
     */
    String APPROVE_STATUS_RECALL = "3";

    String APPROVE_STATUS_RECALL_DESC = "撤回";

    /**
     * 退回
     */
    String APPROVE_STATUS_REJECT_CODE = "99";

    /**
     * This is the text for APPROVE_STATUS_REJECT_CODE "99", despite the EXAMINE prefix.
     * BATCH_APPROVE_REJECT below reuses "99".
     */
    String EXAMINE_STATUS_REJECT_DESC = "退回";

    /**
     * 待上报
     */
    String APPROVE_STATUS_REPORT_CODE = "10";

    /**
     * This is the text for APPROVE_STATUS_REPORT_CODE "10". Because it is a string, "10" sorts
     * before "2" in text order.
     */
    String EXAMINE_STATUS_REPORT_DESC = "待上报";

    /**
     * 未审核
     */
    String BATCH_APPROVE_WART_APPROVE = "0";

    /**
     * 已通过
     */
    String BATCH_APPROVE_REPORT = "1";

    /**
     * 退回
     */
    String BATCH_APPROVE_REJECT = "99";

    /**
     * Data-source codes run from "1" to "4", each followed by its description. The nominate code
     * "4" equals START_PROCESS_TUTOR_NOMINATE, while TUTOR_NOMINATE and
     * EVALUATE_PROCESS_TUTOR_NOMINATE use "2".
     */
    String DATA_SOURCE_STUDENT_APPLY_CODE = "1";

    String DATA_SOURCE_STUDENT_APPLY_DESC = "学生申请";

    String DATA_SOURCE_INSTRUCTOR_ADD_CODE = "2";

    String DATA_SOURCE_INSTRUCTOR_ADD_DESC = "辅导员添加";

    String DATA_SOURCE_MANAGER_ADD_CODE = "3";

    String DATA_SOURCE_MANAGER_ADD_DESC = "录入";

    String DATA_SOURCE_NOMINATE_CODE = "4";

    String DATA_SOURCE_NOMINATE_DESC = "提名";

    /**
     * 人群覆盖分类标签
     */
    String BONUS_CROWD_COVER_CATEGORY = "drarara-stuwork-bonus";

    /**
     * 按人数分配
     */
    String QUOTA_ALLOCATION_MODE_PEOPLE = "1";

    /**
     * 按比例分配
     */
    String QUOTA_ALLOCATION_MODE_PERCENTAGE = "2";

    /**
     * IS_YES and IS_NO are boxed Integer values, unlike the String codes in this interface.
     * Compare them with equals against Integer fields, not against "1" or "0".
     */
    Integer IS_YES = 1;

    Integer IS_NO = 0;

    /**
     * 审批结果-流程节点通过
     */
    String NODE_APPROVE_PASS = "通过";

    /**
     * 审批结果-流程节点不通过
     */
    String NODE_APPROVE_FAIL = "不通过";

    /**
     * 审批结果-流程节点退回
     */
    String NODE_APPROVE_REJECT = "退回";

    /**
     * 流程节点名称-学生-提出申请
     */
    String NODE_STUDENT_CALL_APPLY = "提出申请";

    /**
     * 流程节点名称-学生-发起申请
     */
    String NODE_STUDENT_START_APPLY = "发起申请";

    /**
     * 流程节点名称-辅导员提名
     */
    String NODE_TUTOR_NOMINATE = "辅导员提名";

    /**
     * 流程节点名称-辅导员审核
     */
    String NODE_TUTOR_APPROVE = "辅导员审核";

    /**
     * 流程节点名称-导师审核
     */
    String NODE_INSTRUCTOR_APPROVE = "导师审核";

    /**
     * 流程节点名称-院系负责人审核
     */
    String NODE_DEPT_MANAGER_APPROVE = "院系负责人审核";

    /**
     * 流程节点名称-学生处初审
     */
    String NODE_STU_WORKER_FIRST_APPROVE = "学生处初审";

    /**
     * 流程节点名称-学生处终审
     */
    String NODE_STU_WORKER_FINAL_APPROVE = "学生处终审";

    /**
     * 流程节点名称-学工部初审
     */
    String NODE_STU_WORKER_DEPT_FIRST_APPROVE = "学工部初审";

    /**
     * 流程节点名称-学工部终审
     */
    String NODE_STU_WORKER_DEPT_FINAL_APPROVE = "学工部终审";

    /**
     * 导师角色别名
     */
    String ROLE_INSTRUCTOR = "instructor";

    /**
     * 学生处角色别名
     */
    String ROLE_STUDENT_WORKER = "student_worker";

    /**
     * 学生处初审角色别名
     */
    String ROLE_STU_WORKER_FIRST_APPROVE = "student_worker_first_approve";

    /**
     * 学生处终审角色别名
     */
    String ROLE_STU_WORKER_FINAL_APPROVE = "student_worker_final_approve";

    /**
     * 发起学生申请
     */
    String START_PROCESS_STUDENT_APPLY = "1";

    /**
     * 发起导师提名
     */
    String START_PROCESS_TUTOR_NOMINATE = "4";

    /**
     * 学生申请流程
     */
    String EVALUATE_PROCESS_STUDENT_APPLY = "1";

    /**
     * 导师提名流程
     */
    String EVALUATE_PROCESS_TUTOR_NOMINATE = "2";

    /**
     * 奖学金类型字典编码
     */
    String BONUS_TYPE_DICT_CODE = "bonus_type";

    /**
     * This is a String, so it equals "-1" only as text and never the Integer -1.
     */
    String TOP_DICT_KEY = "-1";

    /**
     * 工作流系统标识
     */
    String FLOW_DOMAIN = "flow_domain";

    /**
     * 奖学金批量审批状态
     */
    String BATCH_APPROVE_STATUS = "batch_approve_status";

    /**
     * 操作者类型
     */
    String OPERATOR_TYPE = "3";

    /**
     * 院系负责人角色别名
     */
    String DEPT_MANAGE_ROLE_ALIAS = "dept_manager";
}
