package com.drarara.basedata.constant;

/**
 * 消息提醒常量
 */
public class ReminderConstant {

	/**
	 * 根据学工号发送消息
	 */
	public static String TARGET_TYPE = "stuempno";
	/**
	 * 立即发送
	 */
	public static int IMPFLAG = 1;
	/**
	 * 消息签名
	 */
	public static String SIGN_METHOD = "HMAC";
}
