/*
 * Maps an EconomicsQuantization entity onto an EconomicsQuantizationVO by copying matching
 * properties, with no lookups or derived values.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.vo.EconomicsQuantizationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 经济认定量化表包装类,返回视图层所需的字段
 */
public class EconomicsQuantizationWrapper extends BaseEntityWrapper<EconomicsQuantization, EconomicsQuantizationVO>  {

    /**
     * Static factory; the wrapper holds no fields, so a new one per call is enough.
     */
    public static EconomicsQuantizationWrapper build() {
 		return new EconomicsQuantizationWrapper();
	}

	@Override
	public EconomicsQuantizationVO entityVO(EconomicsQuantization economicsQuantization) {
		// A NullPointerException is thrown if the copy returns null, so callers never get a null
		// VO.
		EconomicsQuantizationVO economicsQuantizationVO = Objects.requireNonNull(BeanUtil.copy(economicsQuantization, EconomicsQuantizationVO.class));
        return economicsQuantizationVO;
	}

}
