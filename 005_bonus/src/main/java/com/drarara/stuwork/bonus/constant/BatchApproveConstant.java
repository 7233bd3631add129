/*
 * Collects string constants for the scholarship batch approval flow: flow map keys, form field
 * names, result texts, a default task id and notice text. Because they are interface fields, each
 * is implicitly public static final and is shared wherever the interface is referenced.
 */
package com.drarara.stuwork.bonus.constant;

public interface BatchApproveConstant {

    /**
     * 默认
     */
    String NO_APPROVE = "noApprove";

    /**
     * 已报批
     */
    String APPROVE = "approve";

    /**
     * These values are plain lowercase or camelCase keys built from the constant's own name: for
     * example, FLOW_NEXT_ID is "nextId" and FLOW_INSTANCE_LIST is "instanceList".
     */
    String FLOW_TASK_ID = "taskId";
    String FLOW_LINE = "line";
    String FLOW_ID = "id";
    String FLOW_NEXT_ID = "nextId";
    String FLOW_FORM_FFID = "ffid";
    String FLOW_FORM_FID = "fid";
    String FLOW_TASK_NAME = "taskName";
    String FLOW_INSTANCE_LIST = "instanceList";
    /**
     * 填报id
     */
    String FLOW_YYID = "yyid";
    /**
     * 处理人
     */
    String FLOW_HANDLER = "handler";

    /**
     * 通过
     */
    String FLOW_APPROVE_PASS = "通过";

    /**
     * 提交
     */
    String FLOW_NOMINATE_COMMIT = "提交";

    String FLOW_PROCESS_INSTANCE_ID = "processInstanceId";

    /**
     * The two end texts share the "流程结束-" prefix and differ only after the dash. Telling pass from
     * fail therefore needs an exact comparison, since a startsWith check on the prefix matches
     * both.
     */
    String FLOW_APPROVE_END_PASS = "流程结束-通过";

    String FLOW_APPROVE_END_FAIL = "流程结束-不通过";

    /**
     * 判定等级
     */
    String FLOW_FORM_SFPDDJ = "sfpddj";

    /**
     * 班委审批意见
     */
    String FLOW_FORM_BWSPYJ = "bwspyj";

    /**
     * 班委审批人
     */
    String FLOW_FORM_BWSPR = "bwspr";

    /**
     * 班委审批时间
     */
    String FLOW_FORM_BWSPSJ = "bwspsj";

    /**
     * 辅导员判定等级
     */
    String FLOW_FORM_FDYPDDJ = "fdypddj";

    /**
     * 辅导员判定等级/学院
     */
    String FLOW_FORM_FDYPDJXJ = "fdypdjxj";

    /**
     * 辅导员审核意见
     */
    String FLOW_FORM_FDYSHYJ = "fdyshyj";

    /**
     * The SHR and SHSJ keys here, and in each reviewer stage below, follow the same suffix pattern
     * next to that stage's SHYJ opinion key. A new stage keeps this order: level, level/school,
     * opinion, SHR, SHSJ.
     */
    String FLOW_FORM_FDYSHR = "fdyshr";

    String FLOW_FORM_FDYSHSJ = "fdyshsj";

    /**
     * 导师判定等级
     */
    String FLOW_FORM_DSPDDJ = "dspddj";

    /**
     * 导师判定等级/学校
     */
    String FLOW_FORM_DSPDJXJ = "dspdjxj";

    /**
     * 导师审核意见
     */
    String FLOW_FORM_DSSHYJ = "dsshyj";

    String FLOW_FORM_DSSHR = "dsshr";

    String FLOW_FORM_DSSHSJ = "dsshsj";

    /**
     * 院系负责人判定等级
     */
    String FLOW_FORM_YXFZRPDDJ = "yxfzrpddj";

    /**
     * 院系负责人判定等级/学校
     */
    String FLOW_FORM_YXFZRPDJXJ = "yxfzrpdjxj";

    String FLOW_FORM_YXFZRSHYJ = "yxfzrshyj";

    /**
     * 院系负责人审核人
     */
    String FLOW_FORM_YXFZRSHR = "yxfzrshr";

    String FLOW_FORM_YXFZRSHSJ = "yxfzrshsj";

    /**
     * 学生处初审判定等级
     */
    String FLOW_FORM_XSCCSPDDJ = "xsccspddj";

    /**
     * 学生处初审判定等级/学校
     */
    String FLOW_FORM_XSCCSPDJXJ = "xsccspdjxj";

    /**
     * 学生处初审审核意见
     */
    String FLOW_FORM_XSCCSSHYJ = "xsccsshyj";

    String FLOW_FORM_XSCCSSHR = "xsccsshr";

    String FLOW_FORM_XSCCSSHSJ = "xsccsshsj";

    /**
     * 学校终审判定等级
     */
    String FLOW_FORM_XSCZSPDDJ = "xsczspddj";

    /**
     * 学校终审判定等级/学校
     */
    String FLOW_FORM_XSCZSPDJXJ = "xsczspdjxj";

    String FLOW_FORM_XSCZSSHYJ = "xsczsshyj";

    String FLOW_FORM_XSCZSSHR = "xsczsshr";

    String FLOW_FORM_XSCZSSHSJ = "xsczsshsj";

    /**
     * 默认taskid
     */
    String FLOW_DEFAULT_TASK_ID = "fb410cd6b1004273b067b6e454e303ea";

    /**
     * 您有
     */
    String BONUS_SERVICE = "您有";

    /**
     * 条奖学金申请待审核，请点击奖学金－奖学金事务办理菜单审核并上报。
     */
    String MESSAGE_END = "条奖学金申请待审核，请点击奖学金－奖学金事务办理菜单审核并上报。";

    String FLOW_FORM_CJPM = "cjpm";

    /**
     * The value is "zhcppm", not "zcpm" as the constant name would suggest. Code that reads this
     * form field must use the constant rather than a hand-typed key.
     */
    String FLOW_FORM_ZCPM = "zhcppm";

}
