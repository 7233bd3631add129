package com.drarara.stuwork.daily.constant;

/**
 * 月工作日历常量
 *
 */
public interface WorkMonthCalendarConstant {

	/** 未开始工作状态 **/
	String NO_START_STATUS = "01";

	/** 进行中工作状态 **/
	String ONGOING_STATUS = "02";

	/** 已完成工作状态 **/
	String COMPLETE_STATUS = "03";
}
