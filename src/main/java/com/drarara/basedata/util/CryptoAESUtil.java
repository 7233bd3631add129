/*
 * Decrypts a query-parameter ciphertext with hutool AES, using the key string's UTF-8 bytes as the
 * raw key and decoding the plaintext as UTF-8.
 */
package com.drarara.basedata.util;

import cn.hutool.crypto.symmetric.AES;

import java.nio.charset.StandardCharsets;

/**
 * 查询参数AES解密（AES/ECB/PKCS5Padding，密文为Base64或十六进制）
 */
public class CryptoAESUtil {

	/**
	 * 解密
	 *
	 * @param content 密文
	 * @param key     密钥（16/24/32字节）
	 */
	public static String decrypt(String content, String key) {
		return new AES(key.getBytes(StandardCharsets.UTF_8)).decryptStr(content, StandardCharsets.UTF_8);
	}
}
