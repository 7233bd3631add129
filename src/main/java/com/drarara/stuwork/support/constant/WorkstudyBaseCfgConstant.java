/*
 * Holds the string codes for work-study base configuration: post-application switches and time
 * types, workhour allocation switches and modes, and a "-1" no-limit value for monthly hours. It
 * also names the SMS and interview-on-duty flags along with their open or close values. Because
 * "1" and "0" recur across unrelated meanings, match each value against its specific constant.
 */
package com.drarara.stuwork.support.constant;

/**
 * Constants such as WORKSTUDY_MSG_FLAG are setting names, while the *_OPEN and *_CLOSE constants
 * are the values those settings hold. The ALLOW_ALLOCATE_WORKHOURS_* group mixes on/off codes
 * ("1"/"0") and mode codes ("2" year, "3" term) in one range.
 */
public interface WorkstudyBaseCfgConstant {
	/**
	 * 岗位是否允许申请-开
	 */
	public static final String ALLOW_POST_APPLY_OPEN = "1";
	/**
	 * 岗位是否允许申请-关
	 */
	public static final String ALLOW_POST_APPLY_CLOSE = "0";

	/**
	 * 全年 岗位申请时间类型
	 */
	public static final String POST_APPLY_TIME_TYPE_ALL_YEAR = "1";
	/**
	 * 时间段 岗位申请时间类型
	 */
	public static final String POST_APPLY_TIME_TYPE_TIME_INTERVAL = "2";

	/**
	 * 是否按年分配工时限额或按学期分配工时限额-开启
	 */
	public static final String ALLOW_ALLOCATE_WORKHOURS_OPEN = "1";
	/**
	 * 是否按年分配工时限额或按学期分配工时限额-关闭
	 */
	public static final String ALLOW_ALLOCATE_WORKHOURS_CLOSE = "0";
	/**
	 * 按年分配工时限额
	 */
	public static final String ALLOW_ALLOCATE_WORKHOURS_YEAR = "2";
	/**
	 * 按学期分配工时限额
	 */
	public static final String ALLOW_ALLOCATE_WORKHOURS_TERM = "3";
	/**
	 * 学生工学月工学小时上限-不限
	 */
	public static final String STUDENT_WORKHOURS_MAX_NOLIMIT = "-1";
	/**
	 * 勤工助学短信发送标识
	 */
	public static final String WORKSTUDY_MSG_FLAG = "workstudy_msg_flag";
	/**
	 * 勤工助学未通过短信发送标识
	 */
	public static final String WORKSTUDY_NO_PASS_MSG_FLAG = "workstudy_no_pass_msg_flag";
	/**
	 * 面试即上岗标识
	 */
	public static final String WORKSTUDY_INTERVIEW_PASS_ON_DUTY_FLAG = "workstudy_interview_pass_on_duty_flag";
	/**
	 * 勤工助学短信发送标识-开
	 */
	public static final String WORKSTUDY_MSG_FLAG_OPEN = "1";
	/**
	 * 只允许贫困生岗位申请
	 */
	public static final String ONLY_POVERTY_APPLY = "1";
	/**
	 * 不是只允许贫困生岗位申请
	 */
	public static final String NOT_ONLY_POVERTY_APPLY = "0";
	/**
	 * 勤工助学未通过短信发送标识-开
	 */
	public static final String WORKSTUDY_NO_PASS_MSG_FLAG_OPEN = "1";
	/**
	 * 面试即上岗标识-关
	 */
	public static final String WORKSTUDY_INTERVIEW_PASS_ON_DUTY_FLAG_CLOSE = "0";

}
