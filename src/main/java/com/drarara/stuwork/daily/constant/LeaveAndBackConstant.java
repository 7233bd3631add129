/*
 * Shared string constants for leave and return-from-leave (销假) settings. Two flag values, "1" and
 * "0", mark whether a leave application is allowed. Most other constants are key names for limit
 * and notification settings. The last constant packs the allowed notification ways into one
 * comma-separated string.
 */
package com.drarara.stuwork.daily.constant;

/**
 * As an interface, every field here is implicitly public, static and final. Note that
 * BACK_NOTIFY_DAYS holds the key back_notify_date, so its name and value differ.
 */
public interface LeaveAndBackConstant {

	 //请假申请允许
	 public static final String RELEAVA_APPLY_OPEN ="1";
	 //请假申请不允许
	 public static final String RELEAVA_APPLY_CLOSE ="0";
	 //请假申请字段
	 public static final String RELEAVA_APPLY ="releave_apply";
	 //销假申请次数字段
	 public static final String RELEAVE_NUM ="releave_num";
	 //请假申请请假天数限制
	 public static final String LEAVE_DAYS_LIMIT = "leave_days_limit";
	 //请假申请请假+销假天数限制
	 public static final String LEAVE_AND_BACK_DAYS_LIMIT = "leave_and_back_days_limit";
	 //请假申请请假时长限制
	 public static final String LEAVE_DURATION_LIMIT = "leave_duration_limit";
	 //设置时长标识字段
	 public static final String SET_DURATION_FLAG = "set_duration_flag";
	 //学生单次可申请请假天数限制
	 public static final String SINGLE_LEAVE_TOTAL_DAYS_LIMIT = "single_leave_total_days_limit";
	//学生单次可申请请假独立天数限制
	 public static final String SINGLE_LEAVE_DAYS_LIMIT = "single_leave_days_limit";
	 //学生单次可申请销假独立天数限制
	 public static final String SINGLE_RELEAVE_DAYS_LIMIT = "single_releave_days_limit";
	 //请假申请审核通过后通知消息字段
	 public static final String LEAVE_NOTIFY_FLAG = "leave_notify_flag";
	 //请假申请审核通过后通知消息对象
	 public static final String LEAVE_NOTIFY_OBJ = "leave_notify_obj";
	 //请假申请审核通过后通知消息通知方式
	 public static final String LEAVE_NOTIFY_WAY = "leave_notify_way";
	 //请假结束前通知消息字段
	 public static final String BACK_NOTIFY_FLAG = "back_notify_flag";
	 //请假结束前通知消息到达时间
	 public static final String BACK_NOTIFY_DAYS = "back_notify_date";
	 //请假结束前通知消息对象
	 public static final String BACK_NOTIFY_OBJ = "back_notify_obj";
	 //请假结束前通知消息通知方式
	 public static final String BACK_NOTIFY_WAY = "back_notify_way";

	 //请假通知方式取值(短信,系统)
	 public static final String LEAVE_NOTIFY_WAY_NUM = "duanxin,sys";
}
