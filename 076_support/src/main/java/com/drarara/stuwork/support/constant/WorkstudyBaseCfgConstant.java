/*
 * Holds the string codes for work-study settings: open and close switches for post applications
 * and work-hour allocation, the application time type, the per-student no-limit hours marker, the
 * SMS reminder key and value, and the poverty-only application switch.
 */
package com.drarara.stuwork.support.constant;

public interface WorkstudyBaseCfgConstant {

	/**
	 * 允许岗位申报
	 */
	String ALLOW_POST_APPLY_OPEN = "1";
	String ALLOW_POST_APPLY_CLOSE = "0";

	/**
	 * 允许岗位申报 时间类型
	 */
	String POST_APPLY_TIME_TYPE_ALL_YEAR = "1";
	String POST_APPLY_TIME_TYPE_TIME_INTERVAL = "2";

	/**
	 * 允许岗位工时分配
	 */
	String ALLOW_ALLOCATE_WORKHOURS_OPEN = "1";
	String ALLOW_ALLOCATE_WORKHOURS_CLOSE = "0";

	/**
	 * These allocation period codes, by year or by term, are separate values from the open and
	 * close codes "1" and "0".
	 */
	String ALLOW_ALLOCATE_WORKHOURS_YEAR = "2";
	String ALLOW_ALLOCATE_WORKHOURS_TERM = "3";

	/**
	 * 每生可申请岗位的最大工时数
	 */
	String STUDENT_WORKHOURS_MAX_NOLIMIT = "-1";


	/**
	 * 短信提醒
	 */
	String WORKSTUDY_MSG_FLAG = "workstudy_msg_flag";
	String WORKSTUDY_MSG_FLAG_OPEN = "1";

	String ONLY_POVERTY_APPLY = "1";
	String NOT_ONLY_POVERTY_APPLY = "0";

}
