/*
 * Signs text with HMAC-SHA1, using the UTF-8 bytes of both key and data, and returns the 20-byte
 * digest as 40 hex characters. The same data and key always give the same string, and a null key
 * throws a NullPointerException.
 */
package com.drarara.basedata.util;

import cn.hutool.crypto.digest.HMac;
import cn.hutool.crypto.digest.HmacAlgorithm;

import java.nio.charset.StandardCharsets;

/**
 * 接口签名
 */
public class AuthUtil {

	/**
	 * HMAC-SHA1 签名（小写十六进制）
	 */
	public static String HMACSHA1(String data, String key) {
		return new HMac(HmacAlgorithm.HmacSHA1, key.getBytes(StandardCharsets.UTF_8)).digestHex(data, StandardCharsets.UTF_8);
	}
}
