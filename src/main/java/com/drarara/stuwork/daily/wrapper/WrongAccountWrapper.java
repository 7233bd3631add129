/*
 * Converts WrongAccount entities into WrongAccountVO view objects by property copy, through the
 * base entity wrapper.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.WrongAccount;
import com.drarara.stuwork.daily.vo.WrongAccountVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 权限账号异常 包装类,返回视图层所需的字段
 *
 */
public class WrongAccountWrapper extends BaseEntityWrapper<WrongAccount, WrongAccountVO>  {
	/**
	 * Each call creates a new wrapper instance.
	 */
	public static WrongAccountWrapper build() {
		return new WrongAccountWrapper();
	}

	@Override
	public WrongAccountVO entityVO(WrongAccount wrongAccount) {
		// Properties are copied by matching name; requireNonNull throws NullPointerException when
		// the copy yields null.
		WrongAccountVO wrongAccountVO = Objects.requireNonNull(BeanUtil.copy(wrongAccount, WrongAccountVO.class));

		return wrongAccountVO;
	}


}
