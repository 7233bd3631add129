/*
 * Converts HonorQuotaDetail entities into HonorQuotaDetailVO by property copy; build() returns a
 * new wrapper with no fields on each call.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * HonorQuotaDetail 包装类
 */
public class HonorQuotaDetailWrapper extends BaseEntityWrapper<HonorQuotaDetail, HonorQuotaDetailVO> {

	public static HonorQuotaDetailWrapper build() {
		return new HonorQuotaDetailWrapper();
	}

	@Override
	public HonorQuotaDetailVO entityVO(HonorQuotaDetail entity) {
		// requireNonNull makes a null result from BeanUtil.copy fail here with
		// NullPointerException instead of reaching callers.
		return Objects.requireNonNull(BeanUtil.copy(entity, HonorQuotaDetailVO.class));
	}

}
