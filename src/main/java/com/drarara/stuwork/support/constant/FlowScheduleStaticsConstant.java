package com.drarara.stuwork.support.constant;

/**
 * 流程进度统计常量
 */

public interface FlowScheduleStaticsConstant {

    /**
     * 操作类型 辅导员
     */
    String BATCH_APPROVE_SCHEDULE_STATICS_OPERATION_TYPE_TUTOR = "1";

    /**
     * 操作类型 院系负责人
     */
    String BATCH_APPROVE_SCHEDULE_STATICS_OPERATION_TYPE_DEPT_MANAGER = "2";

    /**
     * 操作类型 学工部
     */
    String BATCH_APPROVE_SCHEDULE_STATICS_OPERATION_TYPE_STUWORKER = "3";
}
