/*
 * Converts a SupportBatch entity into an EconomicsQuantizationBatchVO by property copy only. The
 * entity type is SupportBatch, even though the class and the VO carry the quantization batch name.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.EconomicsQuantizationBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 经济认定量化-批次表包装类,返回视图层所需的字段
 */
public class EconomicsQuantizationBatchWrapper extends BaseEntityWrapper<SupportBatch, EconomicsQuantizationBatchVO>  {

    /**
     * Returns a new instance on each call.
     */
    public static EconomicsQuantizationBatchWrapper build() {
 		return new EconomicsQuantizationBatchWrapper();
	}

	@Override
	public EconomicsQuantizationBatchVO entityVO(SupportBatch economicsQuantizationBatch) {
		// requireNonNull guards against a null copy result by throwing a NullPointerException.
		EconomicsQuantizationBatchVO economicsQuantizationBatchVO = Objects.requireNonNull(BeanUtil.copy(economicsQuantizationBatch, EconomicsQuantizationBatchVO.class));
        return economicsQuantizationBatchVO;
	}

}
