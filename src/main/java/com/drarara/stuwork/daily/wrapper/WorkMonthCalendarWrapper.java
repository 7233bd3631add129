/*
 * Copies a WorkMonthCalendar entity into a new WorkMonthCalendarVO that carries its properties to
 * the view layer, and build() gives each caller a fresh wrapper.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.WorkMonthCalendar;
import com.drarara.stuwork.daily.vo.WorkMonthCalendarVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class WorkMonthCalendarWrapper extends BaseEntityWrapper<WorkMonthCalendar, WorkMonthCalendarVO>  {

	public static WorkMonthCalendarWrapper build() {
		return new WorkMonthCalendarWrapper();
	}

	@Override
	public WorkMonthCalendarVO entityVO(WorkMonthCalendar workMonthCalendar) {
		// Should the property copy give null, requireNonNull throws a NullPointerException here,
		// so no null view object is ever returned.
		WorkMonthCalendarVO workMonthCalendarVO = Objects.requireNonNull(BeanUtil.copy(workMonthCalendar, WorkMonthCalendarVO.class));

		return workMonthCalendarVO;
	}

}
