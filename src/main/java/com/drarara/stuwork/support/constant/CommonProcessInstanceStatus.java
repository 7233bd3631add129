package com.drarara.stuwork.support.constant;

/**
 * 流程实例状态
 */
public interface CommonProcessInstanceStatus {

    /**
     * 流程实例通过
     */
    String PASS_STATUS_CODE = "1";

    /**
     * 流程实例不通过
     */
    String FAIL_STATUS_CODE = "0";

    /**
     * 流程实例推进中
     */
    String PROCESSING_STATUS_CODE = "2";

    /**
     * 撤回
     */
    String RECALL_STATUS_CODE = "3";

    /**
     * 驳回
     */
    String REJECT_CODE = "99";

    /**
     * 流程实例通过
     */
    String PASS_STATUS_NAME = "流程结束-通过";

    /**
     * 流程实例撤回
     */
    String RECALL_STATUS_NAME = "学生撤回申请";

    /**
     * 流程实例不通过
     */
    String FAIL_STATUS_NAME = "流程结束-不通过";

    /**
     * 批量待审核
     */
    String BATCH_STATUS_TO_APPROVE_CODE = "0";

    /**
     * 待上报
     */
    String BATCH_STATUS_TO_REPORT_CODE = "1";

    /**
     * 批量退回
     */
    String BATCH_STATUS_TO_REJECT_CODE = "99";

    /**
     * 通过 按钮值
     */
    String LINE_BUTTON_PASS = "通过";

    /**
     * 退回 按钮值
     */
    String LINE_BUTTON_REJECT = "退回";

    /**
     * 不通过 按钮值
     */
    String LINE_BUTTON_FAIL = "不通过";

}
