/*
 * Converts HonorQuotaScheme entities into HonorQuotaSchemeVO by property copy; build() returns a
 * new wrapper with no fields on each call.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * HonorQuotaScheme 包装类
 */
public class HonorQuotaSchemeWrapper extends BaseEntityWrapper<HonorQuotaScheme, HonorQuotaSchemeVO> {

	public static HonorQuotaSchemeWrapper build() {
		return new HonorQuotaSchemeWrapper();
	}

	@Override
	public HonorQuotaSchemeVO entityVO(HonorQuotaScheme entity) {
		// requireNonNull makes a null result from BeanUtil.copy fail here with
		// NullPointerException instead of reaching callers.
		return Objects.requireNonNull(BeanUtil.copy(entity, HonorQuotaSchemeVO.class));
	}

}
