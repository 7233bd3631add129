/*
 * Static helpers over Hutool that produce an MD5 digest as a hex string and Base64-encode or
 * decode text.
 */
package com.drarara.stuwork.daily.util;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.SecureUtil;

/**
 * 编码工具：md5 摘要与 base64 编解码（UTF-8）
 */
public class EncodeUtil {

	public static String md5(String str) {
		return SecureUtil.md5(str);
	}

	public static String base64Encode(String str) {
		return Base64.encode(str);
	}

	public static String base64Decode(String str) {
		return Base64.decodeStr(str);
	}
}
