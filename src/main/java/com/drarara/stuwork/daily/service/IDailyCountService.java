/*
 * Declares the two daily statistics queries, each returning its result map wrapped in the
 * framework's R response.
 */
package com.drarara.stuwork.daily.service;

import com.drarara.stuwork.daily.dto.HolidayCountDTO;
import com.drarara.stuwork.daily.vo.LeaveAndBackCountVO;

import org.springblade.core.tool.api.R;

/**
 * 学生缺勤 服务类
 *
 */
public interface IDailyCountService {
	R leaveAndBackCountByDays(LeaveAndBackCountVO leaveAndBackCount);

	R holidayCountById(HolidayCountDTO holidayCount);
}
