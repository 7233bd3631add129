/*
 * Service contract for work month calendar records, built on BasicService<WorkMonthCalendar>. It
 * declares a paged query, a submit returning R, a single-id delete and a paged tutor-by-month
 * query. The two paged methods share names with the queries in WorkMonthCalendarMapper.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.WorkMonthCalendar;
import com.drarara.stuwork.daily.vo.WorkMonthCalendarVO;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 月历管理 服务类
 *
 */
public interface IWorkMonthCalendarService extends BasicService<WorkMonthCalendar> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workMonthCalendar
	 * @return
	 */
	IPage<WorkMonthCalendarVO> selectWorkMonthCalendarPage(IPage<WorkMonthCalendarVO> page, WorkMonthCalendarVO workMonthCalendar);

	/**
	 * 提交月历安排记录
	 * @param workMonthCalendar
	 * @return
	 */
	R submitWorkMonthCalendar(WorkMonthCalendarVO workMonthCalendar);

	/**
	 * Deletes one record by id and returns a boolean; it is declared separately from the inherited
	 * BasicService operations.
	 */
	boolean deleteById(Long id);

    /**
     * Returns an IPage, whereas the mapper method of the same name returns a List for the page it
     * is given.
     */
    IPage<WorkMonthCalendarVO> getTutorWorkByMonth(IPage<WorkMonthCalendarVO> workMonthCalendarVOIPage, WorkMonthCalendarVO workMonthCalendar);
}
