/*
 * Holds the string codes and labels used by the allowance application approval flow. These are the
 * yes/no flags, the node button labels and the Chinese names of each approval node, from student
 * submission to the student-work department's final review. It also holds the batch codes and the
 * result status codes with their display descriptions. Interface fields are implicitly final, so
 * every value is fixed at compile time.
 */
package com.drarara.stuwork.support.constant;

/**
 * @Description 津贴申请业务所有常量类
 */
public interface AllowanceApplyConstant {

    //审核结果是否标识
    // 是
    public static String IS_YES = "1";
    // 否
    public static String IS_NO = "0";

    /**
     * These three labels are the same strings as CommonProcessInstanceStatus.LINE_BUTTON_PASS,
     * LINE_BUTTON_FAIL and LINE_BUTTON_REJECT.
     */
    public static String NODE_APPROVE_PASS = "通过";
    public static String NODE_APPROVE_FAIL = "不通过";
    public static String NODE_APPROVE_REJECT = "退回";

    //1 同学提交(提交申请）
    public static String NODE_NOMINATE_SUBMIT = "提交";
    //2 辅导员提名
    public static String NODE_TUTOR_NOMINATE = "辅导员提名";
    //3 辅导员审核
    public static String NODE_TUTOR_APPROVE = "辅导员审核";
    //4 院系负责人审核
    public static String NODE_DEPT_MANAGER_APPROVE = "院系负责人审核";
    //5 学生处初审
    public static String NODE_STU_WORKER_FIRST_APPROVE = "学生处初审";
    //6 学生处终审
    public static String NODE_STU_WORKER_FINAL_APPROVE = "学生处终审";
    //7 学工部初审
    public static String NODE_STU_WORKER_DEPT_FIRST_APPROVE = "学工部初审";
    //8 学工部终审
    public static String NODE_STU_WORKER_DEPT_FINAL_APPROVE = "学工部终审";

    //任务ID默认值
    public static String DEFAULT_TASK_ID = "8bbedfe8c2d378ad8f7602f7eb92a899";


    /**
     * Batch codes "0" and "1" equal CommonProcessInstanceStatus.BATCH_STATUS_TO_APPROVE_CODE and
     * BATCH_STATUS_TO_REPORT_CODE.
     */
    public static String BATCH_APPROVE_WART_APPROVE = "0";
    public static String BATCH_APPROVE_REPORT = "1";

    //驳回code
    public static String BATCH_APPROVE_REJECT = "99";

   //返回Code & 前端展示描述
    public static String APPROVE_STATUS_FAIL = "0";
    /**
     * Status "0" means not passed, yet BATCH_APPROVE_WART_APPROVE is also "0", so a code must be
     * read together with the group it belongs to.
     */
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

    //结果申报配额分配方式-按人数
    public static String ALLOWANCE_QUOTA_ALLOCATION_MODE_PERSON = "1";
    //结果申报配额分配方式-按金额
    public static String ALLOWANCE_QUOTA_ALLOCATION_MODE_MONEY = "2";

}
