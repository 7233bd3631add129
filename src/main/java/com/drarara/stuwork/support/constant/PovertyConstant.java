/*
 * Collects the codes and labels for the family financial hardship approval flow, in the same
 * layout as AllowanceApplyConstant. It has the same yes/no flags, button labels, batch codes and
 * result codes, and node names from tutor review to the student office final review. It adds extra
 * pass codes for entered and imported records and a default approval opinion.
 */
package com.drarara.stuwork.support.constant;

/**
 * @Description 家庭经济困难认定业务所有常量类
 */
public interface PovertyConstant {

    //审核结果是否标识
    // 是
    public static String IS_YES = "1";
    // 否
    public static String IS_NO = "0";

    public static String NODE_APPROVE_PASS = "通过";
    public static String NODE_APPROVE_FAIL = "不通过";
    public static String NODE_APPROVE_REJECT = "退回";

    //3 辅导员审核
    public static String NODE_TUTOR_APPROVE = "辅导员审核";
    //4 院系负责人审核
    public static String NODE_DEPT_MANAGER_APPROVE = "院系负责人审核";
    //5 学生处初审
    public static String NODE_STU_WORKER_FIRST_APPROVE = "学生处初审";
    //6 学生处终审
    public static String NODE_STU_WORKER_FINAL_APPROVE = "学生处终审";

    //任务ID默认值
    public static String DEFAULT_TASK_ID = "8bbedfe8c2d396ad8f7602f7eb92a810";


    /**
     * These are the same batch codes as in AllowanceApplyConstant: "0" for waiting and "1" for to
     * report, with "99" for rejection.
     */
    public static String BATCH_APPROVE_WART_APPROVE = "0";
    public static String BATCH_APPROVE_REPORT = "1";

    //驳回code
    public static String BATCH_APPROVE_REJECT = "99";

   //返回Code & 前端展示描述
    public static String APPROVE_STATUS_FAIL = "0";
    public static String APPROVE_STATUS_FAIL_DESC = "未通过";

   //返回Code及描述
    public static String APPROVE_STATUS_PASS = "1";
    public static String APPROVE_STATUS_PASS_DESC = "通过";

    //返回Code及描述
    public static String APPROVE_STATUS_APPROVING = "2";
    public static String APPROVE_STATUS_APPROVING_DESC = "审核中";

    //驳回code
    public static String APPROVE_STATUS_REJECT_CODE = "99";
    public static String EXAMINE_STATUS_REJECT_DESC = "驳回";

    //上报批次
    public static String APPROVE_STATUS_REPORT_CODE = "10";
    public static String EXAMINE_STATUS_REPORT_DESC = "待上报";

    //录入、导入
    public static String APPROVE_STATUS_PASS_ENTER_CODE = "11";//录入
    /**
     * Codes "11" and "12" mark records passed by entry or by import. They are kept apart from the
     * plain pass code "1", and each has its own description.
     */
    public static String APPROVE_STATUS_PASS_ENTER_DESC = "通过(录入)";
    public static String APPROVE_STATUS_PASS_EXPORT_CODE = "12";//导入
    public static String APPROVE_STATUS_PASS_EXPORT_DESC = "通过(导入)";

    //默认审核意见
    public static String APPROVE_OPINION_PASS = "同意";

}
