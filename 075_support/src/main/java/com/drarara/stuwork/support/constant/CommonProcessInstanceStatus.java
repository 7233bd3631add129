/*
 * Fixes the status codes of a process instance and of a batch, the end-of-process status names and
 * the flow line button labels. Instance codes "0", "1", "2" and "99" equal the APPROVE_STATUS
 * codes in AllowanceApplyConstant.
 */
package com.drarara.stuwork.support.constant;

/**
 * @Description 流程实例状态常量类
 */
public interface CommonProcessInstanceStatus {
    //通过状态
    public static String PASS_STATUS_CODE = "1";

    //未通过状态
    public static String FAIL_STATUS_CODE = "0";

    //流程审核中
    public static String PROCESSING_STATUS_CODE = "2";

    //流程状态驳回
    public static String REJECT_CODE = "99";

    //流程状态名
    public static String PASS_STATUS_NAME = "流程结束-通过";
    //流程状态名
    public static String FAIL_STATUS_NAME = "流程结束-不通过";

    /**
     * 待评定
     */
    public static String BATCH_STATUS_TO_APPROVE_CODE = "0";
    /**
     * 待上报
     */
    public static String BATCH_STATUS_TO_REPORT_CODE = "1";

    /**
     * 驳回
     */
    public static String BATCH_STATUS_TO_REJECT_CODE = "99";

    //流程按钮名称
    public static String LINE_BUTTON_PASS = "通过";
    /**
     * These button labels equal the NODE_APPROVE_* strings in AllowanceApplyConstant and
     * PovertyConstant.
     */
    public static String LINE_BUTTON_REJECT = "退回";
    public static String LINE_BUTTON_FAIL = "不通过";

}
