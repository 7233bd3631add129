package com.drarara.stuwork.team.constant;

/**
 *
 * @Description 常量： 队伍管理模块
 */
public interface TeamConstant {

    /**
     * '辅导员管理'的分类码
     */
    String COUNSELOR_TYPE = "16";

    /**
     * '班主任管理'的分类码
     */
    String HEAD_TEACHER_TYPE = "18";

    /**
     * 管理者操作类型-添加
     */
    String OT_ADD = "add";

    /**
     * 管理者操作类型-删除
     */
    String OT_DELETE = "delete";

    /**
     * 用户类型：学生类型
     */
    String UT_STUDENT = "student";

    /**
     * 用户类型：老师类型
     */
    String UT_TEACHER = "teacher";

    /**
     * '团队身份'的分类码
     */
    String TI_DICT = "team_identity";

    /**
     * '团队身份'的分类码的部门负责人码
     */
    String TI_DEPT_MANAGER = "dept_manager";

    /**
     * '团队身份'的分类码的导师码
     */
    String TI_TUTOR = "tutor";

    /**
     * '团队身份'的分类码的班主任码
     */
    String TI_HEAD_MASTER = "headmaster";

}
