/*
 * Builds an initial-letter string by encoding each non-ASCII character in GB2312 and finding which
 * code range in SEC_POS its two-byte code falls into.
 */
package com.drarara.stuwork.duty.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母工具类（GB2312一级汉字按拼音排序，按区位码区间取首字母）
 */
public class ChineseCharToEnUtil {

	private static final Charset GB2312 = Charset.forName("GB2312");

	/** 各首字母在GB2312中的起始区位码，最后一项为一级汉字结束后一位 */
	private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
		3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

	private static final char[] FIRST_LETTER = "abcdefghjklmnopqrstwxyz".toCharArray();

	/**
	 * 取字符串中每个汉字的拼音首字母；字母和数字原样保留，其他字符忽略
	 */
	public String getAllFirstLetter(String str) {
		StringBuilder sb = new StringBuilder();
		if (str == null) {
			return sb.toString();
		}
		for (char c : str.toCharArray()) {
			if (c < 128) {
				if (Character.isLetterOrDigit(c)) {
					sb.append(c);
				}
				continue;
			}
			byte[] bytes = String.valueOf(c).getBytes(GB2312);
			// A character GB2312 cannot encode comes back as a single replacement byte, so it is
			// skipped here.
			if (bytes.length == 2) {
				// Each byte minus 160 gives one part, and the two parts combine as
				// first*100+second; bytes 0xB0 0xA1 give 16*100+1 = 1601, the first range start,
				// so 'a' is appended.
				int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
				// SEC_POS has one entry more than FIRST_LETTER, so SEC_POS[i + 1] stays in bounds;
				// a code outside every range adds nothing.
				for (int i = 0; i < FIRST_LETTER.length; i++) {
					if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
						sb.append(FIRST_LETTER[i]);
						break;
					}
				}
			}
		}
		return sb.toString();
	}
}
