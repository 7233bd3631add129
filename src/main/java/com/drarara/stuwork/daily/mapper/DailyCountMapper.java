package com.drarara.stuwork.daily.mapper;

import com.drarara.stuwork.daily.dto.HolidayCountDTO;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.vo.LeaveAndBackCountVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 日常工作统计
 **/
public interface DailyCountMapper {
	/**
	 * 学生出校总数
	 * @param leaveAndBackCountVO
	 * @return
	 */
	List<LeaveAndBackCountVO> leaveAndBackCountByDays(@Param(value = "query") LeaveAndBackCountVO leaveAndBackCountVO);
	/**
	 * 离当前时间最近的节假日
	 * @return
	 */
	Holiday getClosestHoliday();
	/**
	 * 各节假日出校离校统计数
	 * @param holidayCountDTO
	 * @return
	 */
	List<HolidayCountDTO> holidayCountById(@Param(value = "query") HolidayCountDTO holidayCountDTO);
}
