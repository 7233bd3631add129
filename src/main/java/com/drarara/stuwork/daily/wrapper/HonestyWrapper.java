/*
 * Converts Honesty entities to HonestyVO by copying properties; build gives a fresh wrapper with
 * no state.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.Honesty;
import com.drarara.stuwork.daily.vo.HonestyVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 诚信积分申请表单-基础表包装类,返回视图层所需的字段
 *
 */
public class HonestyWrapper extends BaseEntityWrapper<Honesty, HonestyVO>  {

	public static HonestyWrapper build() {
		return new HonestyWrapper();
 	}

	@Override
	public HonestyVO entityVO(Honesty honesty) {
		// Same-named properties are copied; a null copy result throws NullPointerException rather
		// than reaching callers.
		HonestyVO honestyVO = Objects.requireNonNull(BeanUtil.copy(honesty, HonestyVO.class));

		return honestyVO;
	}


}
