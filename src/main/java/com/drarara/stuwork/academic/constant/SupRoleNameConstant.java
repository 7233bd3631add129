/*
 * Holds role-name strings for two class-level admins, a department manager and a tutor.
 */
package com.drarara.stuwork.academic.constant;

/**
 * 帮扶角色名称常量接口
 */
public interface SupRoleNameConstant {

	String FIRST_CLASS_ADMIN="academic_role_first_admin";
	String SECONDE_CLASS_ADMIN="academic_role_second_admin";

	String DEPT_MANAGER="dept_manager";
	String TUTOR="tutor";


}
