/*
 * Reminder settings: target type stuempno, an IMPFLAG of 1 and the HMAC signing method.
 */
package com.drarara.stuwork.support.constant;

public class ReminderConstant {

	public static String TARGET_TYPE = "stuempno";

	public static int IMPFLAG = 1;

	public static String SIGN_METHOD = "HMAC";
}
