/*
 * Maps HonestyIndicator entities to HonestyIndicatorVO objects for the view layer, adding no
 * fields beyond a straight property copy.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.HonestyIndicator;
import com.drarara.stuwork.daily.vo.HonestyIndicatorVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 诚信度申请表单(HonestyIndicator)表包装类,返回视图层所需的字段
 *
 */
public class HonestyIndicatorWrapper extends BaseEntityWrapper<HonestyIndicator, HonestyIndicatorVO>  {

	public static HonestyIndicatorWrapper build() {
		return new HonestyIndicatorWrapper();
 	}

	@Override
	public HonestyIndicatorVO entityVO(HonestyIndicator honestyIndicator) {
		// BeanUtil.copy fills a new VO from matching property names; requireNonNull makes a null
		// result fail here with NullPointerException.
		HonestyIndicatorVO honestyIndicatorVO = Objects.requireNonNull(BeanUtil.copy(honestyIndicator, HonestyIndicatorVO.class));

		return honestyIndicatorVO;
	}


}
