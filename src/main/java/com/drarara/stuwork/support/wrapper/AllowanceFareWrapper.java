/*
 * Converts travel-fare allowance entities into view objects by copying their properties into a new
 * VO, one record per call.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.AllowanceFare;
import com.drarara.stuwork.support.vo.AllowanceFareVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 困难补助路费补贴 包装类,返回视图层所需的字段
 */
public class AllowanceFareWrapper extends BaseEntityWrapper<AllowanceFare, AllowanceFareVO> {

	/**
	 * New instance on each call.
	 */
	public static AllowanceFareWrapper build() {
		return new AllowanceFareWrapper();
	}

	/**
	 * requireNonNull turns a null copy result into NullPointerException here rather than later.
	 */
	@Override
	public AllowanceFareVO entityVO(AllowanceFare allowanceFare) {
		return Objects.requireNonNull(BeanUtil.copy(allowanceFare, AllowanceFareVO.class));
	}
}
