/*
 * Maps a HolidayBack entity to a HolidayBackVO by copying same-named properties into a new view
 * object. build() returns a new wrapper on each call.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.vo.HolidayBackVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 假期返校包装类,返回视图层所需的字段
 *
 */
public class HolidayBackWrapper extends BaseEntityWrapper<HolidayBack, HolidayBackVO>  {

	public static HolidayBackWrapper build() {
		return new HolidayBackWrapper();
 	}

	@Override
	public HolidayBackVO entityVO(HolidayBack holidayBack) {
		// A null copy result stops here with a NullPointerException.
		HolidayBackVO holidayBackVO = Objects.requireNonNull(BeanUtil.copy(holidayBack, HolidayBackVO.class));
		return holidayBackVO;
	}

}
