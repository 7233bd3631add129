/*
 * Produces a HolidayDestinationVO from a HolidayDestination entity for the view layer. Properties
 * are copied by name into a fresh view object, and no other fields are set.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 假期去向包装类,返回视图层所需的字段
 *
 */
public class HolidayDestinationWrapper extends BaseEntityWrapper<HolidayDestination, HolidayDestinationVO>  {

	public static HolidayDestinationWrapper build() {
		return new HolidayDestinationWrapper();
 	}

	@Override
	public HolidayDestinationVO entityVO(HolidayDestination holidayDestination) {
		// requireNonNull guarantees a non-null result, or else throws a NullPointerException at
		// this point.
		HolidayDestinationVO holidayDestinationVO = Objects.requireNonNull(BeanUtil.copy(holidayDestination, HolidayDestinationVO.class));
		return holidayDestinationVO;
	}

}
