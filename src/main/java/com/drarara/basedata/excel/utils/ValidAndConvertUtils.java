/*
 * Parses date cells written as text or as Excel day serials and normalises them to yyyy/MM/dd. It
 * also splits keyword text into one comma-separated list.
 */
package com.drarara.basedata.excel.utils;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 导入数据的校验与转换
 */
public class ValidAndConvertUtils {
	/**
	 * Takes a four-digit year, then a month and day of one or two digits. Each separator may be
	 * "-", "/", "." or 年/月, and the separators may differ, so "2023-5/7" matches. An optional 日
	 * may follow the day, then optional text after whitespace, such as a time, which is ignored.
	 */
	private static final Pattern DATE = Pattern.compile("(\\d{4})[-/.年](\\d{1,2})[-/.月](\\d{1,2})日?(\\s.*)?");
	private static final Pattern EXCEL_DAY = Pattern.compile("\\d{1,5}(\\.\\d+)?");
	private static final DateTimeFormatter SLASH_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");

	/**
	 * 日期字符串是否合法（年月日以 - / . 或 年月日 分隔）
	 */
	public static boolean validDateString(String dateStr) {
		// Excel serial numbers count as invalid here, because only the text pattern is tried.
		return parseDate(dateStr) != null;
	}

	/**
	 * 把单元格里的日期（日期字符串或Excel日期序号）统一转为 yyyy/MM/dd，无法识别时原样返回
	 */
	public static String convertOneDate(String dateStr) {
		LocalDate date = parseDate(dateStr);
		// Only input that the text pattern rejects is tried as a serial of up to five digits with
		// an optional fraction.
		if (date == null && dateStr != null && EXCEL_DAY.matcher(dateStr.trim()).matches()) {
			// Counting days from 1899-12-30 turns Excel serials into dates: "45000" gives
			// 2023-03-15. The cast drops any fraction, so "45000.75" gives the same day.
			date = LocalDate.of(1899, 12, 30).plusDays((long) Double.parseDouble(dateStr.trim()));
		}
		// Unrecognised input comes back exactly as given, untrimmed, and null stays null.
		return date == null ? dateStr : date.format(SLASH_DATE);
	}

	/**
	 * 查询关键字：中英文逗号、顿号、分号、空白换行统一为英文逗号分隔；null 返回空串
	 */
	public static String covertString(String str) {
		if (str == null) {
			return "";
		}
		// Runs of full-width commas, 、, either semicolon or whitespace become one ",". Repeated
		// commas are then collapsed and one leading or trailing comma is removed. For example, " a
		// ,b；c " trims to "a ,b；c", becomes "a,,b,c", and ends as "a,b,c".
		return str.trim().replaceAll("[，、;；\\s]+", ",").replaceAll(",{2,}", ",").replaceAll("^,|,$", "");
	}

	private static LocalDate parseDate(String dateStr) {
		if (dateStr == null) {
			return null;
		}
		Matcher m = DATE.matcher(dateStr.trim());
		if (!m.matches()) {
			return null;
		}
		try {
			// A match can still be an impossible date, such as 2023/2/30. LocalDate.of then
			// throws, and the date is treated as unparseable.
			return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		} catch (DateTimeException e) {
			return null;
		}
	}
}
