package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.WorkMonthCalendar;
import com.drarara.stuwork.daily.vo.WorkMonthCalendarVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 月历管理 Mapper 接口
 *
 */
public interface WorkMonthCalendarMapper extends BaseMapper<WorkMonthCalendar> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workMonthCalendar
	 * @return
	 */
	List<WorkMonthCalendarVO> selectWorkMonthCalendarPage(IPage page, @Param("query") WorkMonthCalendarVO workMonthCalendar);

	/**
	 * 导师查询月历记录
	 * @param page
	 * @param workMonthCalendar
	 * @return
	 */
    List<WorkMonthCalendarVO> getTutorWorkByMonth(IPage page, @Param("query") WorkMonthCalendarVO workMonthCalendar);
}
