/*
 * Holds LPS constants: a success status code, a request token key, and a message-sending flag name
 * with the value meaning send.
 */
package com.drarara.stuwork.daily.constant;

public interface LpsConstant {

	/**
	 * 返回正常状态码
	 */
	public static final int STATUS_SUCCESS = 200;

	/**
	 * LPS请求验证
	 */
	public static final String LPS_KB_INFO_TOKEN_KEY="LPS-KBInfoToken";

	/**
	 * 控制参数，发送消息
	 */
	public static final String LPS_SEND_MSG_FLAG="lps_send_msg_flag";

	/**
	 * 需要开启发送消息
	 */
	public static final String LPS_SEND_MSG_FLAG_SEND="1";

}
