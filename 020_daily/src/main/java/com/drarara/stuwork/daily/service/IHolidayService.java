/*
 * Service contract for holiday settings, adding to BasicService<Holiday> a paged query and list
 * queries that each take a page and a HolidayVO filter.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.vo.HolidayVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 节假日设置 服务类
 *
 */
public interface IHolidayService extends BasicService<Holiday> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param holiday
	 * @return
	 */
	IPage<HolidayVO> selectHolidayPage(IPage<HolidayVO> page, HolidayVO holiday);

	/**
	 * 节假管理-开启签到查询
	 * @param page
	 * @param holiday
	 * @return
	 */
    List<HolidayVO> getRecentlyHolidayList(IPage<HolidayVO> page,HolidayVO holiday);

	/**
	 * Takes the same page and filter shapes as getRecentlyHolidayList and, like it, returns a
	 * plain List rather than an IPage.
	 */
	List<HolidayVO> getHolidayListByTeacher(IPage<HolidayVO> objectPage, HolidayVO query);

	/**
	 * Same parameter and return shapes as getHolidayListByTeacher, declared as a separate query.
	 */
	List<HolidayVO> getHolidayLeaveListByTeacher(IPage<HolidayVO> objectPage, HolidayVO query);
}
