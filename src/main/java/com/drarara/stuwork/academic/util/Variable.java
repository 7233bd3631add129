/*
 * Holds shared message-center settings as static fields, and builds each endpoint URL by appending
 * a path to HOST once, when the class is initialized.
 */
package com.drarara.stuwork.academic.util;

public class Variable {

	/**
	 * The URLs below copy this value when the class initializes, so reassigning HOST later leaves
	 * them using the old host.
	 */
	public static String HOST = "http://10.2.29.177:8080";
	
	/**************************提醒*******************************/
	
	public static String APP_URL_REMINDER = HOST+"/api/jsonws/MsgCenter-portlet.msgcenter/reminderservice-push";
	
	
	/****************************代办******************************/
	
	public static String URL_TODOSERVICE_PUSH = HOST+"/api/jsonws/MsgCenter-portlet.msgcenter/todoservice-push";
	public static String URL_TODOSERVICE_COMPLETE = HOST+"/api/jsonws/MsgCenter-portlet.msgcenter/todoservice-complete";
	public static int APP_ID = 18;
	public static String APP_KEY = "YOUR_APP_KEY";
	public static String REMINDER_TYPE_CODE = "18016";
	public static String TODO_TYPE_CODE = "18015";
}
