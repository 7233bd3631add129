/*
 * MyBatis-Plus mapper for Holiday records with six paged queries. Each takes an IPage and a
 * HolidayVO filter bound as "query", so the mapped SQL reads the filter's fields as query.field.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.vo.HolidayVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HolidayMapper extends BaseMapper<Holiday> {

	List<HolidayVO> selectHolidayPage(IPage page, @Param("query") HolidayVO pageQuery);

	/**
	 * The six queries share one signature and differ only in their mapped SQL, so the method name
	 * alone selects the statement.
	 */
	List<HolidayVO> getHolidayList(IPage page, @Param("query") HolidayVO pageQuery);

	List<HolidayVO> getHoliday(IPage page, @Param("query") HolidayVO pageQuery);

	List<HolidayVO> getHolidayNew(IPage page, @Param("query") HolidayVO pageQuery);

	List<HolidayVO> getHolidayListByTeacher(IPage page, @Param("query") HolidayVO pageQuery);

	List<HolidayVO> getHolidayLeaveListByTeacher(IPage page, @Param("query") HolidayVO pageQuery);
}
