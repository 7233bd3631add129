/*
 * Maps HonorBatch to HonorBatchVO by copying like-named properties; the wrapper holds no fields,
 * so every build() instance behaves the same.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.vo.HonorBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * HonorBatch 包装类
 */
public class HonorBatchWrapper extends BaseEntityWrapper<HonorBatch, HonorBatchVO> {

	public static HonorBatchWrapper build() {
		return new HonorBatchWrapper();
	}

	@Override
	public HonorBatchVO entityVO(HonorBatch entity) {
		// A null copy result fails fast with NullPointerException rather than being returned.
		return Objects.requireNonNull(BeanUtil.copy(entity, HonorBatchVO.class));
	}

}
