package com.drarara.stuwork.daily.constant;

/**
 * 疫情系统请假接口的分页参数
 */
public interface JyxyConstant {
	/**
	 * 起始行
	 */
	int offset = 0;
	/**
	 * 每次取的行数
	 */
	int limit = 10000;
}
