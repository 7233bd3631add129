/*
 * Column and key names for the fields that workflow approval writes into an honor form. Each
 * approval stage (tutor, college committee, department head, first and final student-office
 * review, women's committee) gets an opinion, approver and time column. The variants suffixed
 * _ZJYC give a second set of names for the same stage. The trailing keys (taskId, nextId, comment,
 * rankId, instanceList, handler, line, id) are the camelCase parameter names of flow requests
 * rather than form columns. Values are matched as plain strings, so renaming a column means
 * editing only the value here, never the constant name.
 */
package com.drarara.stuwork.honor.constant;

/**
 * 流程审核添加的表字段
 */
public interface HonorProcessExamineFormColumnName {

    /**
     * 辅导员审核意见
     */
    String COLUMN_NAME_FDYSHYJ = "fdyshyj";

    /**
     * 辅导员审核意见
     */
    String COLUMN_NAME_FDYSHYJ_ZJYC = "shyj";

    /**
     * 辅导员审核人
     */
    String COLUMN_NAME_FDYSHR = "fdyshr";

    /**
     * 辅导员审核时间
     */
    String COLUMN_NAME_FDYSHSJ = "fdyshsj";

    /**
     * 学院团委审核意见
     */
    String COLUMN_NAME_XYTWSHYJ = "xytwsjshyj";

    /**
     * 学院团委审核人
     */
    String COLUMN_NAME_XYTWSHR = "xytwsjshr";

    /**
     * 学院团委审核时间
     */
    String COLUMN_NAME_XYTWSHSJ = "xytwsjshsj";

    /**
     * 学院负责人审核意见
     */
    String COLUMN_NAME_YXFZRSHYJ = "yxshyj";

    /**
     * 学院负责人审核意见
     */
    String COLUMN_NAME_YXFZRSHYJ_ZJYC = "xysjshyj";

    /**
     * 学院负责人审核人
     */
    String COLUMN_NAME_YXFZRSHR = "yxshr";

    /**
     * 学院负责人审核人
     */
    String COLUMN_NAME_YXFZRSHR_ZJYC = "xysjshr";

    /**
     * 学院负责人审核时间
     */
    String COLUMN_NAME_YXFZRSHSJ = "yxshsj";

    /**
     * 学院负责人审核时间
     */
    String COLUMN_NAME_YXFZRSHSJ_ZJYC = "xysjshsj";
    /**
     * 学生处初审意见
     */
    String COLUMN_NAME_GLYSHYJ = "glycsshyj";
    /**
     * 学生处初审意见
     */
    String COLUMN_NAME_GLYSHYJ_ZJYC = "xsccsshyj";
    /**
     * 学生处初审意见
     */
    String COLUMN_NAME_GLYSHYJ_ZJYC2 = "xscchshyj";
    /**
     * 学生处初审人
     */
    String COLUMN_NAME_GLYSHR = "glycsshr";

    /**
     * 学生处初审人
     */
    String COLUMN_NAME_GLYSHR_ZJYC = "xsccsshr";

    /**
     * 学工处初审时间
     */
    String COLUMN_NAME_GLYSHSJ = "glycsshsj";

    /**
     * 学工处初审时间
     */
    String COLUMN_NAME_GLYSHSJ_ZJYC = "xsczsshsj";

    /**
     * 妇委会审核意见
     */
    String COLUMN_NAME_FWHSHYJ = "fwhshyj";

    /**
     * 妇委会审核人
     */
    String COLUMN_NAME_FWHSHR = "fwhshr";

    /**
     * 妇委会审核时间
     */
    String COLUMN_NAME_FWHSHSJ = "fwhshsj";

    /**
     * 学工处终审意见
     */
    String COLUMN_NAME_GLYZSSHYJ = "glyzsshyj";

    /**
     * 学工处终审意见
     */
    String COLUMN_NAME_GLYZSSHYJ_ZJYC = "xsczsshyj";

    /**
     * 学工处终审人
     */
    String COLUMN_NAME_GLYZSSHR = "glyzsshr";

    /**
     * 学工处终审人
     */
    String COLUMN_NAME_GLYZSSHR_ZJYC = "xsczsshr";

    /**
     * 学工处终审时间
     */
    String COLUMN_NAME_GLYZSSHSJ = "glyzsshsj";

    /**
     * 学工处终审时间
     */
    String COLUMN_NAME_GLYZSSHSJ_ZJYC = "xsczsshsj";

    /**
     * 学工处初审级别
     */
    String COLUMN_NAME_XTWCS_PDDJ = "glycspddj";
    /**
     * 学工处终审级别
     */
    String COLUMN_NAME_XTWZS_PDDJ = "glyzspddj";

    /**
     *  金额
     */
    String COLUMN_NAME_MONEY = "money";
    /**
     *  ffid
     */
    String COLUMN_NAME_FFID = "ffid";
    /**
     * Holds "fid", a different key from COLUMN_NAME_FFID ("ffid") just above, so the two constants
     * cannot be used in place of each other.
     */
    String COLUMN_NAME_FID = "fid";

    /**
     * 流程审核会用到的 taskId
     */
    String COLUMN_NAME_TASKID = "taskId";

    /**
     * 流程审核会用到的 nextId
     */
    String COLUMN_NAME_NEXT_ID = "nextId";

    /**
     * 流程审核会用到的 comment
     */
    String COLUMN_NAME_COMMENT = "comment";

    /**
     * 流程审核会用到的 rankId
     */
    String COLUMN_NAME_RANK_ID = "rankId";

    /**
     *  流程审核列表
     */
    String FLOW_INSTANCE_LIST = "instanceList";
    /**
     *  流程审核处理人
     */
    String FLOW_HANDLER = "handler";
    /**
     *  流程按钮名称 line
     */
    String BTN_NAME_FLOW_LINE = "line";
    /**
     *  流程id
     */
    String FLOW_ID = "id";
}
