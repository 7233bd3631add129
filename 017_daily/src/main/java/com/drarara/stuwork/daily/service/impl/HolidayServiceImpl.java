/*
 * Serves holiday queries: a paged list whose enabled flag, term and school-year codes are turned
 * into display names from the dictionary and base-data caches, and two list queries that first
 * fill in the current school year, an enabled flag and the current time. Each method edits the
 * passed-in VO in place and wraps a non-blank query key in % signs for a SQL LIKE match.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.mapper.HolidayMapper;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.HolidayVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 假期 服务实现类
 *
 */
@Service
public class HolidayServiceImpl extends BasicServiceImpl<HolidayMapper, Holiday> implements IHolidayService {

	@Override
	public IPage<HolidayVO> selectHolidayPage(IPage<HolidayVO> page, HolidayVO holiday) {
		// holiday may be null here, in which case the mapper receives null. A key such as "math"
		// becomes "%math%".
		if (holiday != null && StrUtil.isNotBlank(holiday.getQueryKey())){
			holiday.setQueryKey("%".concat(holiday.getQueryKey().concat("%")));
		}
		List<HolidayVO> holidayVOS = baseMapper.selectHolidayPage(page, holiday);
		if (holidayVOS != null && !holidayVOS.isEmpty()) {
			// A name stays unset when its code is blank; "yes_no" and "school_term" are the
			// dictionary keys used for lookup.
			holidayVOS.forEach(entity -> {
				if (StrUtil.isNotBlank(entity.getIsEnable())) {
					entity.setIsEnableName(DictCache.getValue("yes_no", entity.getIsEnable()));
				}
				if (StrUtil.isNotBlank(entity.getSemester())) {
					entity.setSemesterName(DictCache.getValue("school_term", entity.getSemester()));
				}
				if (StrUtil.isNotBlank(entity.getSchoolYear())) {
					entity.setSchoolYearName(BaseCache.getSchoolYearStrByCode(entity.getSchoolYear()));
				}
			});
		}
		// setRecords returns the same page object that was passed in, now holding the converted
		// rows.
		return page.setRecords(holidayVOS);
	}

	@Override
	public List<HolidayVO> getRecentlyHolidayList(IPage<HolidayVO> page, HolidayVO holiday) {
		// holiday must be non-null. When no current term is cached, the caller's school year is
		// kept; otherwise it is overwritten.
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (nowSchoolTerm != null) {
			String schoolYear = nowSchoolTerm.getSchoolYear();
			holiday.setSchoolYear(schoolYear);
		}
		if(StrUtil.isBlank(holiday.getIsEnable())) {
			holiday.setIsEnable("1");
		}
		// Any end time the caller supplied is replaced with the current moment.
		holiday.setHolidayEndTime(DateUtil.now());
		if (StrUtil.isNotBlank(holiday.getQueryKey())){
			holiday.setQueryKey("%".concat(holiday.getQueryKey().concat("%")));
		}
		return baseMapper.getHolidayList(page, holiday);
	}

	@Override
	public List<HolidayVO> getHolidayListByTeacher(IPage<HolidayVO> page, HolidayVO holiday) {
		// Prepares the parameters the same way as getRecentlyHolidayList; only the mapper query
		// differs.
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (nowSchoolTerm != null) {
			String schoolYear = nowSchoolTerm.getSchoolYear();
			holiday.setSchoolYear(schoolYear);
		}
		if(StrUtil.isBlank(holiday.getIsEnable())) {
			holiday.setIsEnable("1");
		}
		holiday.setHolidayEndTime(DateUtil.now());
		if (StrUtil.isNotBlank(holiday.getQueryKey())){
			holiday.setQueryKey("%".concat(holiday.getQueryKey().concat("%")));
		}
		return baseMapper.getHolidayListByTeacher(page, holiday);
	}
}
