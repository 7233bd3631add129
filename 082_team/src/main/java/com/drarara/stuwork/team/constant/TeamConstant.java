/*
 * Shared constants: two type codes with their display names, teacher and student role names, and
 * add and delete operation markers.
 */
package com.drarara.stuwork.team.constant;

public interface TeamConstant {

    String COUNSELOR_TYPE = "16";
    String HEAD_TEACHER_TYPE= "18";
    String COUNSELOR_TYPE_NAME = "辅导员带班";
    String HEAD_TEACHER_TYPE_NAME = "班主任带班";
    String TEACHER_ROLE_NAME= "教师";
    String STUDENT_ROLE_NAME= "学生";

    String OT_ADD = "add";
    String OT_DELETE = "delete";

}
