/*
 * Converts tuition-reduction detail entities into TuitionDetailVO objects by property copy.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学费减免明细包装类,返回视图层所需的字段
 */
public class TuitionWrapper extends BaseEntityWrapper<TuitionDetail, TuitionDetailVO> {

	/**
	 * New instance per call.
	 */
	public static TuitionWrapper build() {
		return new TuitionWrapper();
	}

	/**
	 * requireNonNull ensures a null copy fails with NullPointerException rather than reaching the
	 * caller.
	 */
	@Override
	public TuitionDetailVO entityVO(TuitionDetail entity) {
		return Objects.requireNonNull(BeanUtil.copy(entity, TuitionDetailVO.class));
	}
}
