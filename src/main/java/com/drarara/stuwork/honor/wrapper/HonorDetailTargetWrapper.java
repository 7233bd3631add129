/*
 * Turns HonorDetailTarget entities into HonorDetailTargetVO objects for the view layer by copying
 * matching properties, so the generic BaseEntityWrapper base class can perform the conversion.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorDetailTarget;
import com.drarara.stuwork.honor.vo.HonorDetailTargetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class HonorDetailTargetWrapper extends BaseEntityWrapper<HonorDetailTarget, HonorDetailTargetVO>  {

	/**
	 * Each call creates a new wrapper, since the class keeps no state.
	 */
	public static HonorDetailTargetWrapper build() {
		return new HonorDetailTargetWrapper();
	 }

	@Override
	public HonorDetailTargetVO entityVO(HonorDetailTarget honorDetailTarget) {
		// If the bean copy yields null, requireNonNull throws NullPointerException instead of
		// returning null.
		HonorDetailTargetVO honorDetailTargetVO = Objects.requireNonNull(BeanUtil.copy(honorDetailTarget, HonorDetailTargetVO.class));

		return honorDetailTargetVO;
	}

}
