/*
 * Converts HonorBatchRefType entities into HonorBatchRefTypeVO by property copy; build() hands out
 * a new wrapper with no fields on each call.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.vo.HonorBatchRefTypeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * HonorBatchRefType 包装类
 */
public class HonorBatchRefTypeWrapper extends BaseEntityWrapper<HonorBatchRefType, HonorBatchRefTypeVO> {

	public static HonorBatchRefTypeWrapper build() {
		return new HonorBatchRefTypeWrapper();
	}

	@Override
	public HonorBatchRefTypeVO entityVO(HonorBatchRefType entity) {
		// requireNonNull turns a null result from BeanUtil.copy into a NullPointerException here
		// instead of passing null to callers.
		return Objects.requireNonNull(BeanUtil.copy(entity, HonorBatchRefTypeVO.class));
	}

}
