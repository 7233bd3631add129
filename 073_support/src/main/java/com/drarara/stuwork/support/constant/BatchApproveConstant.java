/*
 * Holds shared string keys for batch approval: process keys for each kind of application, batch
 * category keys, the approve and reject values, the display names of approver roles and of
 * finished tasks, and two field names used when reading flow data. Callers compare or store these
 * strings as they are.
 */
package com.drarara.stuwork.support.constant;

/**
 * 批量审核流程常量
 */
public interface BatchApproveConstant {

    /**
     * 补助申请
     */
    String ALLOWANCE_APPLY = "stuwork_allowance_apply";
    /**
     * 路费补贴
     */
    String FARE_APPLY = "stuwork_fare_apply";
    /**
     * 补助提名
     */
    String ALLOWANCE_NOMINATE = "stuwork_allowance_nominate";
    /**
     * 学生补贴申请
     */
    String SUBSIDY_APPLY = "subsidy_student_apply";

    /**
     * Batch category key for poverty batches, kept separate from the process keys above.
     */
    String BATCH_CATEGORY_POVERTY = "batch_category_poverty";

    /**
     * Batch category key for tuition batches.
     */
    String BATCH_CATEGORY_TUITION = "batch_category_tuition";
    /**
     * 贫困认定
     */
    String STUWORK_POVERTY_APPLY = "stuwork_poverty_apply";
    /**
     * 量化积分管理
     */
    String STUWORK_QUANTIZATION_APPLY = "stuwork_quantization_apply";
    /**
     * 学费减免
     */
    String STUWORK_TUITION_APPLY = "stuwork_tuition_apply";
    /**
     * 不同意
     */
    String NO_APPROVE = "noApprove";
    /**
     * 同意
     */
    String APPROVE = "approve";

    /**
     * 辅导员
     */
    String TUTOR_NAME = "辅导员";
    /**
     * 院系
     */
    String DEPT_MANAGER_NAME = "院系";
    /**
     * 学工处
     */
    String STUDENT_WORKER_NAME = "学工处";

    /**
     * 流程不通过时任务名称
     */
    String TASK_NAME_NO_PASS = "流程结束-不通过";
    /**
     * 流程通过时任务名称
     */
    String TASK_NAME_PASS = "流程结束-通过";

    /**
     * 流程审核通过
     */
    String FLOW_APPROVE_PASS = "通过";

    /**
     * flowAble部分常量
     */
    String FLOW_LINE = "line";
    /**
     * Key for an element id in flow data, used alongside FLOW_LINE.
     */
    String FLOW_ID = "id";
}
