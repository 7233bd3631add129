/*
 * Maps an ExternalPer entity to an ExternalPerVO by property copy, giving view code the fields it
 * needs; build() hands out a fresh wrapper holding no state.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ExternalPer;
import com.drarara.stuwork.training.vo.ExternalPerVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ExternalPerWrapper extends BaseEntityWrapper<ExternalPer, ExternalPerVO>  {

	public static ExternalPerWrapper build() {
		return new ExternalPerWrapper();
	}

	@Override
	public ExternalPerVO entityVO(ExternalPer externalPer) {
		// Objects.requireNonNull throws NullPointerException if the copy comes back null.
		ExternalPerVO externalPerVO = Objects.requireNonNull(BeanUtil.copy(externalPer, ExternalPerVO.class));

		return externalPerVO;
	}

}
