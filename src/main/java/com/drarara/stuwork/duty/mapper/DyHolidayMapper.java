/*
 * MyBatis-Plus mapper for DyHoliday rows, adding a filtered holiday query.
 */
package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.duty.entity.DyHoliday;

import java.util.List;
import java.util.Map;

/**
 * 法定节假日管理 Mapper 接口
 *
 */
public interface DyHolidayMapper extends BaseMapper<DyHoliday> {

	/**
	 * Filter values arrive as integers keyed by name in the map.
	 */
	List<DyHoliday> selectHolidayByCondition(Map<String, Integer> whereParams);
}
