/*
 * Names the form columns written during subsidy review for four reviewer stages: tutor, department
 * head, administrator first review and administrator. Each stage has a level, opinion, reviewer
 * and time column. The file also names the amount column, the process, file and task identifiers,
 * and the keys used for flow data.
 */
package com.drarara.stuwork.support.constant;

public interface SubsidyProcessExamineFormColumnName {
    // 辅导员评定档次
    String COLUMN_NAME_FDYPDDJ = "fdypddj";
    // 辅导员审核意见
    String COLUMN_NAME_FDYSHYJ = "fdyshyj";
    // 辅导员审核人
    String COLUMN_NAME_FDYSHR = "fdyshr";
    // 辅导员审核时间
    String COLUMN_NAME_FDYSHSJ = "fdyshsj";
    // 院系负责人评定档次
    String COLUMN_NAME_YXFZRPDDJ = "yxfzrpddj";
    // 院系负责人审核意见
    String COLUMN_NAME_YXFZRSHYJ = "yxfzrshyj";
    // 院系负责人审核人
    String COLUMN_NAME_YXFZRSHR = "yxfzrshr";
    // 院系负责人审核时间
    String COLUMN_NAME_YXFZRSHSJ = "yxfzrshsj";
    // 管理员初审评定档次
    String COLUMN_NAME_GLYCSPDDJ = "glycspddj";
    // 管理员初审审核意见
    String COLUMN_NAME_GLYCSSHYJ = "glycsshyj";
    // 管理员初审审核人
    String COLUMN_NAME_GLYCSSHR = "glycsshr";
    // 管理员初审审核时间
    String COLUMN_NAME_GLYCSSHSJ = "glycsshsj";
    // 管理员评定档次
    String COLUMN_NAME_GLYPDDJ = "glypddj";
    // 管理员审核意见
    String COLUMN_NAME_GLYSHYJ = "glyshyj";
    // 管理员审核人
    String COLUMN_NAME_GLYSHR = "glyshr";
    // 管理员审核时间
    String COLUMN_NAME_GLYSHSJ = "glyshsj";
    // 奖助学金补助金额
    String COLUMN_NAME_MONEY = "money";

    // 流程Id
    String COLUMN_NAME_FFID = "ffid";
    // 卷宗Id
    String COLUMN_NAME_FID = "fid";
    // 流程任务Id
    String COLUMN_NAME_TASKID = "taskId";
    // 下一步流程任务Id
    String COLUMN_NAME_NEXT_ID = "nextId";
    /**
     * The column names "taskId" and "fid" above are the same strings as VALUE_NAME_TASK_ID and
     * VALUE_NAME_FID in CommonProcessValueName.
     */
    String COLUMN_NAME_COMMENT = "comment";


    String FLOW_INSTANCE_LIST = "instanceList";
    String FLOW_HANDLER = "handler";
    //流程按钮
    String BTN_NAME_FLOW_LINE = "line";
    /**
     * This is plain "id", which is separate from the "ffid" and "fid" columns.
     */
    String FLOW_ID = "id";
}
