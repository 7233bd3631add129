package com.drarara.stuwork.support.constant;

/**
 * @Description 角色别名常量
 */
public interface RoleAliasConstant {

    /**
     * 学生处老师角色
     */
    public static String ALIAS_STUDENT_WORKER = "student_worker";
}
