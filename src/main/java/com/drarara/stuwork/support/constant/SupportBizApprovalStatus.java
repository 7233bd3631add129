/*
 * Sets the submitted status "10" and the codes for how an evaluation starts: student apply, tutor
 * nominate or admin import.
 */
package com.drarara.stuwork.support.constant;

public interface SupportBizApprovalStatus {
    // 已提交
    String APPROVAL_STATUS_SUBMITED = "10";
    //评定流程
    //学生申请
    String EVALUATE_PROCESS_STUDENT_APPLY = "1";
    //辅导员提名
    String EVALUATE_PROCESS_TUTOR_NOMINATE = "2";
    // 管理员导入
    String EVALUATE_PROCESS_ADMIN_IMPORT = "3";
}
