/*
 * Declares shared string constants for leave and return handling: two switch values ("1" for on,
 * "0" for off) and a set of lowercase key strings, one for each limit or notification setting.
 * Callers compare against or look up by these constants instead of repeating the literals.
 */
package com.drarara.stuwork.daily.constant;

/**
 * Fields declared in an interface are implicitly public, static and final, so any class can
 * reference them without implementing it. Because the switch values are strings, checks against
 * them must use equals, not numeric comparison.
 */
public interface LeaveAndBackConstant {

    /**
     * 线上请假申请开关 开启
     */
    public static final String RELEAVA_APPLY_OPEN = "1";

    /**
     * 线上请假申请开关 关闭
     */
    public static final String RELEAVA_APPLY_CLOSE = "0";

    /**
     * 是否开启线上请假申请 开关
     */
    public static final String RELEAVA_APPLY = "releave_apply";

    /**
     * 补请假、补销假申请次数限制
     */
    public static final String RELEAVE_NUM = "releave_num";

    /**
     * 请假天数限制
     */
    public static final String LEAVE_DAYS_LIMIT = "leave_days_limit";

    /**
     * 请销假间隔天数限制
     */
    public static final String LEAVE_AND_BACK_DAYS_LIMIT = "leave_and_back_days_limit";

    /**
     * 离返校提前申请时限限制
     */
    public static final String LEAVE_DURATION_LIMIT = "leave_duration_limit";

    /**
     * 是否设置离返校提前申请时限限制
     */
    public static final String SET_DURATION_FLAG = "set_duration_flag";

    /**
     * 单次总时长限制
     */
    public static final String SINGLE_LEAVE_TOTAL_DAYS_LIMIT = "single_leave_total_days_limit";

    /**
     * 两个请假日期时间间隔过短限制
     */
    public static final String SINGLE_LEAVE_DAYS_LIMIT = "single_leave_days_limit";

    /**
     * 两个销假日期时间间隔过短限制
     */
    public static final String SINGLE_RELEAVE_DAYS_LIMIT = "single_releave_days_limit";

    /**
     * 请假离校后通知开关
     */
    public static final String LEAVE_NOTIFY_FLAG = "leave_notify_flag";

    /**
     * 请假离校后通知对象
     */
    public static final String LEAVE_NOTIFY_OBJ = "leave_notify_obj";

    /**
     * 请假离校后通知方式
     */
    public static final String LEAVE_NOTIFY_WAY = "leave_notify_way";

    /**
     * 销假离校后通知开关
     */
    public static final String BACK_NOTIFY_FLAG = "back_notify_flag";

    /**
     * 销假离校后通知时间天数
     */
    public static final String BACK_NOTIFY_DAYS = "back_notify_date";

    /**
     * 销假离校后通知对象
     */
    public static final String BACK_NOTIFY_OBJ = "back_notify_obj";

    /**
     * 销假离校后通知方式
     */
    public static final String BACK_NOTIFY_WAY = "back_notify_way";
}
