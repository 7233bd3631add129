/*
 * Single-instance enum with a helper that expands holiday ranges into single dates of one month.
 */
package com.drarara.stuwork.duty.util;

import com.drarara.stuwork.duty.entity.DyHoliday;

import java.time.LocalDate;
import java.util.List;
import java.util.Vector;

/**
 * 自动排班公共工具类
 *
 */
public enum BatchSchedulingCommonUtil {
	INSTANCE;

	/**
	 * 假日分析
	 *
	 * @param holidays 假期时间列表
	 * @param year 年
	 * @param month 月
	 * @return List<LocalDate> 按照year，month过滤之后的假期date列表
	 */
	public List<LocalDate> analyseHoliday(List<DyHoliday> holidays, Integer year, Integer month) {
		// A null holiday list gives an empty result.
		List<LocalDate> holidayDate = new Vector<>();
		if (holidays != null) {
			for (DyHoliday dyHoliday : holidays) {
				LocalDate startDate = dyHoliday.getHolidayStartTime();
				LocalDate endDate = dyHoliday.getHolidayEndTime();
				// Walks each range day by day, both ends included. A range running from late April
				// into early May, asked for May, yields only its May days. Days already added by
				// an overlapping range are skipped.
				while (startDate.isBefore(endDate) || startDate.isEqual(endDate)) {
					if (!holidayDate.contains(startDate)) {
						if (startDate.getYear() == year && startDate.getMonthValue() == month) {
							holidayDate.add(startDate);
						}
					}
					startDate = startDate.plusDays(1);
				}
			}
		}
		return holidayDate;
	}

}
