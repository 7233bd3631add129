/*
 * Turns a BonusNotbothAcquired entity into a BonusNotbothAcquiredVO by copying same-named
 * properties, with no extra fields added.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusNotbothAcquired;
import com.drarara.stuwork.bonus.vo.BonusNotbothAcquiredVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * "两不愧对"荣誉获得者表包装类,返回视图层所需的字段
 */
public class BonusNotbothAcquiredWrapper extends BaseEntityWrapper<BonusNotbothAcquired, BonusNotbothAcquiredVO>  {

	/**
	 * Creates a fresh wrapper on each call; the wrapper holds no fields of its own.
	 */
	public static BonusNotbothAcquiredWrapper build() {
		return new BonusNotbothAcquiredWrapper();
 	}

	@Override
	public BonusNotbothAcquiredVO entityVO(BonusNotbothAcquired bonusNotbothAcquired) {
		// requireNonNull throws NullPointerException when the copy yields null, so this method
		// never returns a null VO.
		BonusNotbothAcquiredVO bonusNotbothAcquiredVO = Objects.requireNonNull(BeanUtil.copy(bonusNotbothAcquired, BonusNotbothAcquiredVO.class));

		return bonusNotbothAcquiredVO;
	}


}
