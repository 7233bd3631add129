package com.drarara.stuwork.team.constant;

/**
 * 各种常量
 */
public interface TeamConstant {

    /**
     * Type codes are strings, so compare them with equals rather than as numbers.
     */
    String COUNSELOR_TYPE = "16";// 辅导员

    String HEAD_TEACHER_TYPE = "18";// 班主任

    String COUNSELOR_TYPE_NAME = "辅导员带班";// 辅导员

    String HEAD_TEACHER_TYPE_NAME = "班主任带班";// 班主任

    String TEACHER_ROLE_NAME = "教师";

    String STUDENT_ROLE_NAME = "学生";

    String OT_ADD = "add";// 操作类型：添加

    String OT_DELETE = "delete";// 操作类型： 撤销 辅导员/班主任 已带班级申请数据

    String UT_STUDENT = "student";// 用户类型： 学生

    String UT_TEACHER = "teacher";// 用户类型： 老师

    String TI_DICT = "team_identity";// 身份树字典 编码

    String TI_DEPT_MANAGER = "dept_manager";// 身份树根： 院系管理员/学校管理员

    String TI_TUTOR = "tutor";// 身份树： 班主任/辅导员

    String TI_HEAD_MASTER = "headmaster";// 身份树： 班主任

    String EXAM_POST_TYPE_POSITON= "1";// 考核岗位编码 1：岗位

    String EXAM_POST_TYPE_DEPT = "2";// 考核岗位编码 2：部门

    String DEPT_CLASSES_TEACH = "1";// 部门表配置 开课

    /**
     * Same value as TI_DEPT_MANAGER, so both constants match the same identity entries.
     */
    String TEAM_IDENTITY_DEPT_MANAGER = "dept_manager"; // 院系领导身份

    String CYL_BRANCH_SEC = "cylBranchSec"; //团支部书记身份

    String TEAM_IDENTITY_DEPT_STUWORK_OFFICIAL = "dept_xgb";// 学工部 统计员身份

    /**
     * These are setting keys, not the limits themselves; the number is looked up under each key.
     */
    String CLASS_TUTOR_LIMIT_NUMBER = "class_tutor_limit_number";// 一个老师能够带辅导员班数量限制
    String CLASS_HEAD_MASTER_LIMIT_NUMBER = "class_head_master_limit_number";// 一个老师能够带班主任班数量限制


    String ASSESSMENT_METHOD_STUDENT = "0";// 学生测评
    String ASSESSMENT_METHOD_TEACHER = "1";// 老师测评

    String ASSESSMENT_TODO = "0";// 待办
    String ASSESSMENT_DONE = "1";// 已办


}
