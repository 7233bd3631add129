/*
 * Maps ExpertFruit entities to ExpertFruitVO by property copy; the base wrapper's list and page
 * helpers call entityVO once per record.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.vo.ExpertFruitVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ExpertFruitWrapper extends BaseEntityWrapper<ExpertFruit, ExpertFruitVO>  {

	/**
	 * Returns a new wrapper each time; it holds no state.
	 */
	public static ExpertFruitWrapper build() {
		return new ExpertFruitWrapper();
	}

	@Override
	public ExpertFruitVO entityVO(ExpertFruit expertFruit) {
		// Only same-named properties are copied, and a null result from BeanUtil.copy throws
		// NullPointerException here.
		ExpertFruitVO expertFruitVO = Objects.requireNonNull(BeanUtil.copy(expertFruit, ExpertFruitVO.class));

		return expertFruitVO;
	}

}
