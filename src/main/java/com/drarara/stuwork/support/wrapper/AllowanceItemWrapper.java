/*
 * Builds hardship-allowance item view objects from entities; one instance can convert any number
 * of records since it declares no state of its own.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 困难补助项目 包装类,返回视图层所需的字段
 */
public class AllowanceItemWrapper extends BaseEntityWrapper<AllowanceItem, AllowanceItemVO> {

	public static AllowanceItemWrapper build() {
		return new AllowanceItemWrapper();
	}

	/**
	 * Fails with NullPointerException if the copy yields null.
	 */
	@Override
	public AllowanceItemVO entityVO(AllowanceItem allowanceItem) {
		return Objects.requireNonNull(BeanUtil.copy(allowanceItem, AllowanceItemVO.class));
	}
}
