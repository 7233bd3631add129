/*
 * Pages holiday settings on top of the generic CRUD from BaseMapper. Each query takes an IPage and
 * a HolidayVO filter whose fields the SQL reads as query.*.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.vo.HolidayVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 节假日设置 Mapper 接口
 *
 */
public interface HolidayMapper extends BaseMapper<Holiday> {

	/**
	 * 自定义分页
	 */
	List<HolidayVO> selectHolidayPage(IPage page, @Param("query") HolidayVO holiday);

	List<HolidayVO> getHolidayList(IPage page, @Param("query") HolidayVO holiday);

	/**
	 * Has the same signature as getHolidayList, so which rows come back depends only on the SQL
	 * mapped to this id.
	 */
	List<HolidayVO> getHolidayListByTeacher(IPage page, @Param("query") HolidayVO holiday);

	List<HolidayVO> getHolidayLeaveListByTeacher(IPage page, @Param("query") HolidayVO holiday);
}
