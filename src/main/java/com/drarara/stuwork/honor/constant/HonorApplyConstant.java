package com.drarara.stuwork.honor.constant;

/**
 * Codes are strings, and several collide across groups. BATCH_APPROVE_REPORT and
 * APPROVE_STATUS_PASS are both "1", and BATCH_APPROVE_REJECT and APPROVE_STATUS_REJECT_CODE are
 * both "99". Compare each code only against the field it belongs to. IS_YES and IS_NO are
 * dictionary strings, not booleans.
 */
public interface HonorApplyConstant {

    /**
     * 字典值 判断流程可用、使用 1是
     */
    String IS_YES = "1";
    /**
     * 字典值 判断流程可用、使用 0否
     */
    String IS_NO = "0";

    /**
     * 审核状态 不通过 0
     */
    String APPROVE_STATUS_FAIL = "0";
    /**
     * 审核状态 通过
     */
    String NODE_APPROVE_PASS = "通过";
    /**
     * 审核状态 不通过
     */
    String NODE_APPROVE_FAIL = "不通过";
    /**
     * 退回
     */
    String NODE_APPROVE_REJECT = "退回";
    /**
     * 学生申请 节点
     */
    String NODE_STU_APPLY = "学生申请";

    /**
     * 辅导员审核
     */
    String NODE_TUTOR_APPROVE = "辅导员审核";
    /**
     * 学院团委审核
     */
    String NODE_COLLEGE_COMMITTEE_APPROVE = "学院团委审核";
    /**
     * 学工办审核
     */
    String NODE_DEPT_STU_WORKER_OFFICE = "学工办审核";
    /**
     * 院系负责人审核
     */
    String NODE_DEPT_MANAGER_APPROVE = "院系负责人审核";
    /**
     * 学院书记审核
     */
    String NODE_DEPT_MANAGER_APPROVE_ZJYC = "学院书记审核";
    /**
     * 学生处初审
     */
    String NODE_STU_WORKER_APPROVE = "学生处初审";
    /**
     * 学生部初审
     */
    String NODE_STU_WORKER_APPROVE_ZJYC = "学生部初审";
    /**
     * 学生处复审
     */
    String NODE_STU_WORKER_REVIEW = "学生处复审";

    /**
     * 校团委初审
     */
    String NODE_COMMITTEE_SECRETARY_APPROVE = "校团委初审";

    /**
     * 妇委会审核
     */
    String NODE_WOMEN_COMMITTEE_APPROVE = "妇委会审核";

    /**
     * 学生处终审
     */
    String NODE_STU_WORKER_FINAL_APPROVE = "学生处终审";

    /**
     * 学生部终审
     */
    String NODE_STU_WORKER_FINAL_APPROVE_ZJYC = "学生部终审";

    /**
     * 校团委终审
     */
    String NODE_COMMITTEE_SECRETARY_FINAL_APPROVE = "校团委终审";

    /**
     * Node name compared as text against flow node labels. It is distinct from
     * NODE_STU_WORKER_REVIEW, whose text is 学生处复审, so the two never match the same node.
     */
    String NODE_STU_WORKER_REVIEW_APPROVE = "学生处审核";
    /**
     * 默认流程ID
     */
    String DEFAULT_TASK_ID = "8bbedfe8c2d378ad8f7602f7eb92a899";

    /**
     * 批量审核 待审批
     */
    String BATCH_APPROVE_WART_APPROVE = "0";

    /**
     * 待上报
     */
    String BATCH_APPROVE_REPORT = "1";

    /**
     * 被退回
     */
    String BATCH_APPROVE_REJECT = "99";

    /**
     * 审核状态 不通过 0
     */
    String APPROVE_STATUS_FAIL_DESC = "未通过";

    /**
     * 审核状态 通过 1
     */
    String APPROVE_STATUS_PASS = "1";
    /**
     * 审核状态 通过 1
     */
    String APPROVE_STATUS_PASS_DESC = "通过";

    /**
     * 审核状态 审核 2
     */
    String APPROVE_STATUS_APPROVING = "2";
    /**
     * 审核状态 审核中 2
     */
    String APPROVE_STATUS_APPROVING_DESC = "审核中";

    /**
     * 审核状态 退回 99
     */
    String APPROVE_STATUS_REJECT_CODE = "99";
    /**
     * 审核状态 退回中 99
     */
    String EXAMINE_STATUS_REJECT_DESC = "退回";

    /**
     * 待上报
     */
    String APPROVE_STATUS_REPORT_CODE = "10";
    /**
     * 待上报
     */
    String EXAMINE_STATUS_REPORT_DESC = "待上报";

    /**
     * 批量审核状态key
     */
    String BATCH_APPROVE_STATUS  = "batch_approve_status";

    /**
     * 是否开启学生多次申请 字典key 使用1是否有效的参数
     */
    String IS_HONOR_MULTI_APPLY_ENABLE_KEY = "is_honor_multi_apply_enable";

    /**
     * 流程审核节点抓取所需 辅导员字段
     */
    String FLOW_NODE_TUTOR_FETCH_STR_FDY = "辅导员";
    /**
     * 流程审核节点抓取所需 学院字段
     */
    String FLOW_NODE_DEPT_MANAGER_FETCH_STR_XY = "学院";
    /**
     * 流程审核节点抓取所需 院系字段
     */
    String FLOW_NODE_DEPT_MANAGER_FETCH_STR_YX = "院系";
    /**
     * 流程审核节点抓取所需 团委字段
     */
    String FLOW_NODE_COLLEGE_COMMITTEE_STR_TW = "团委";
}
