/*
 * Maps BigClass entities to BigClassVO view objects through a plain property copy, with no extra
 * fields filled in.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BigClass;
import com.drarara.stuwork.bonus.vo.BigClassVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 大班信息表 包装类,返回视图层所需的字段
 */
public class BigClassWrapper extends BaseEntityWrapper<BigClass, BigClassVO>  {

	public static BigClassWrapper build() {
		return new BigClassWrapper();
	}

	@Override
	public BigClassVO entityVO(BigClass bigClass) {
		// If the copy result is null, this fails at once with a NullPointerException.
		BigClassVO bigClassVO = Objects.requireNonNull(BeanUtil.copy(bigClass, BigClassVO.class));

		return bigClassVO;
	}

}
