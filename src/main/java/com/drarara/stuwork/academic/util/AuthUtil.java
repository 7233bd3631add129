/*
 * Computes HMAC-SHA1 signatures with hutool, using the key string as the secret.
 */
package com.drarara.stuwork.academic.util;

import cn.hutool.crypto.SecureUtil;

/**
 * 消息中心签名工具
 */
public class AuthUtil {

	/**
	 * HMAC-SHA1 签名（UTF-8），结果为小写十六进制
	 */
	public static String HMACSHA1(String data, String key) {
		return SecureUtil.hmacSha1(key).digestHex(data);
	}
}
