/*
 * Groups string codes for scheduling-manager field input modes and one role identifier.
 */
package com.drarara.stuwork.duty.constant;

/**
 * 常量通用类
 */
public interface CommonConstant {

	//排班管理器  字段用到的常量
	String AUTO_GET = "1";

	String MANUAL_INPUT = "2";

	String RADIO_INPUT = "3";


	//账号管理：取当前登录人是否具有排班管理的角色的标识符
	String DEPT_SCHEDULING_ROLE = "dept_scheduling";

}
