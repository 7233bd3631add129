/*
 * Shared string constants for batch approval of honor applications: application type labels,
 * approve and not-approve flags, workflow node names, role codes and the pass, agree and finished
 * marks that the flow uses.
 */
package com.drarara.stuwork.honor.constant;

/**
 * Interface fields are implicitly public static final, so these literals are compile-time
 * constants that get inlined into every class using them.
 */
public interface BatchApproveConstant {

    /**
     * 个人荣誉称号申请
     */
    String PERSONAL_APPLY = "个人荣誉称号申请";

    /**
     * 集体荣誉称号申请
     */
    String COLLECTIVE_APPLY = "集体荣誉称号申请";

    /**
     *未审批
     */
    String NO_APPROVE = "noApprove";

    /**
     * 审批
     */
    String APPROVE = "approve";

    /**
     * 流程中辅导员节点名称
     */
    String TUTOR_NAME = "辅导员";

    /**
     * 流程中院系节点名称
     */
    String DEPT_MANAGER_NAME = "院系";
    /**
     * 流程中学工处节点名称
     */
    String STUDENT_WORKER_NAME = "学工处";

    /**
     * 学生处角色   固定值 不可修改
     */
    String ROLE_STUDENT_WORKER = "student_worker";

    /**
     * 院系负责人角色   固定值 不可修改
     */
    String ROLE_DEPT_MANAGER = "dept_manager";
    /**
     * 辅导员角色
     */
    String ROLE_TUTOR = "tutor";

    /**
     * 流程中审批通过标记
     */
    String FLOW_APPROVE_PASS = "通过";
    /**
     * 流程中审批同意标记
     */
    String FLOW_APPROVE_AGREE = "同意";
    /**
     * 完成标记
     */
    String FLOW_APPROVE_FINISHED = "办结";
}
