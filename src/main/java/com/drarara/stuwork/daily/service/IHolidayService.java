/*
 * Service contract for Holiday records. selectHolidayPage returns an IPage. The five other methods
 * also take a page and a HolidayVO filter but return a bare List, so their results carry no total
 * count. Generic persistence comes from BasicService.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.vo.HolidayVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IHolidayService extends BasicService<Holiday> {

	IPage<HolidayVO> selectHolidayPage(IPage<HolidayVO> page, HolidayVO holiday);

	List<HolidayVO> getRecentlyHolidayList(IPage<HolidayVO> page, HolidayVO holiday);

	List<HolidayVO> getRecentlyHoliday(IPage<HolidayVO> page, HolidayVO holiday);

	List<HolidayVO> getRecentlyHolidayNew(IPage<HolidayVO> page, HolidayVO holiday);

	List<HolidayVO> getHolidayListByTeacher(IPage<HolidayVO> page, HolidayVO holiday);

	List<HolidayVO> getHolidayLeaveListByTeacher(IPage<HolidayVO> page, HolidayVO holiday);
}
