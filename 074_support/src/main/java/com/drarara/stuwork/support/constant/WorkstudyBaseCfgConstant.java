package com.drarara.stuwork.support.constant;

/**
 * Switch values are stored and compared as text, so they must match the stored strings exactly.
 * The work-hours quota switch has four states, not just on and off. "-1" means no limit.
 */
public interface WorkstudyBaseCfgConstant {
	/** 允许学生岗位申请开关 1开启 */
	String ALLOW_POST_APPLY_OPEN = "1";
	/** 允许学生岗位申请开关 0关闭 */
	String ALLOW_POST_APPLY_CLOSE = "0";

	/** 岗位申请时间范围类型 1全年申请 */
	String POST_APPLY_TIME_TYPE_ALL_YEAR = "1";
	/** 岗位申请时间范围类型 2时间区间申请 */
	String POST_APPLY_TIME_TYPE_TIME_INTERVAL = "2";

	/** 允许稳定岗新增工时配额申请开关 1开启 */
	String ALLOW_ALLOCATE_WORKHOURS_OPEN = "1";
	/** 允许稳定岗新增工时配额申请开关 0关闭 */
	String ALLOW_ALLOCATE_WORKHOURS_CLOSE = "0";
	/** 允许稳定岗新增工时配额申请开关 2年度开启 */
	String ALLOW_ALLOCATE_WORKHOURS_YEAR = "2";
	/** 允许稳定岗新增工时配额申请开关 3学期开启 */
	String ALLOW_ALLOCATE_WORKHOURS_TERM = "3";

	/** 学生月薪时长上限(无限制) */
	String STUDENT_WORKHOURS_MAX_NOLIMIT = "-1";

	/** 短信提醒 */
	String WORKSTUDY_MSG_FLAG = "workstudy_msg_flag";
	/** 短信提醒开关 开启 */
	String WORKSTUDY_MSG_FLAG_OPEN = "1";
}
