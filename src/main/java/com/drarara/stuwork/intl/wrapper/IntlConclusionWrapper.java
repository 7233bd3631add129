/*
 * Builds the view object for a review-result entity by copying the properties that share a name,
 * with no further fields filled in.
 */
package com.drarara.stuwork.intl.wrapper;

import com.drarara.stuwork.intl.entity.IntlConclusion;
import com.drarara.stuwork.intl.vo.IntlConclusionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 报名审核结果表包装类,返回视图层所需的字段
 *
 */
public class IntlConclusionWrapper extends BaseEntityWrapper<IntlConclusion, IntlConclusionVO>  {

	/**
	 * Creates a new wrapper on every call; this class declares no fields of its own.
	 */
	public static IntlConclusionWrapper build() {
		return new IntlConclusionWrapper();
 	}

	@Override
	public IntlConclusionVO entityVO(IntlConclusion intlConclusion) {
		// A null copy result fails fast with NullPointerException here.
		IntlConclusionVO intlConclusionVO = Objects.requireNonNull(BeanUtil.copy(intlConclusion, IntlConclusionVO.class));

		return intlConclusionVO;
	}

}
