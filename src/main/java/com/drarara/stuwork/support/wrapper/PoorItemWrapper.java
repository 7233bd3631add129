/*
 * Converts temporary-hardship item entities into view objects by copying properties.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.PoorItem;
import com.drarara.stuwork.support.vo.PoorItemVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 临时困难补助项目 包装类,返回视图层所需的字段
 */
public class PoorItemWrapper extends BaseEntityWrapper<PoorItem, PoorItemVO> {

	/**
	 * New instance per call; nothing is cached.
	 */
	public static PoorItemWrapper build() {
		return new PoorItemWrapper();
	}

	/**
	 * requireNonNull guards the copy, so a null result surfaces as NullPointerException here.
	 */
	@Override
	public PoorItemVO entityVO(PoorItem poorItem) {
		return Objects.requireNonNull(BeanUtil.copy(poorItem, PoorItemVO.class));
	}
}
