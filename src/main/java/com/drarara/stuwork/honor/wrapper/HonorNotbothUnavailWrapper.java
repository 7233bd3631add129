/*
 * Converts HonorNotbothUnavail entities into HonorNotbothUnavailVO objects by copying matching
 * bean properties, supplying the per-entity step that the BaseEntityWrapper base class is built
 * around.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorNotbothUnavail;
import com.drarara.stuwork.honor.vo.HonorNotbothUnavailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class HonorNotbothUnavailWrapper extends BaseEntityWrapper<HonorNotbothUnavail, HonorNotbothUnavailVO>  {

	/**
	 * Static factory returning a new, stateless wrapper on every call.
	 */
	public static HonorNotbothUnavailWrapper build() {
		return new HonorNotbothUnavailWrapper();
	 }

	@Override
	public HonorNotbothUnavailVO entityVO(HonorNotbothUnavail honorNotbothUnavail) {
		// The copy fills a new VO; requireNonNull turns a null result into an immediate
		// NullPointerException.
		HonorNotbothUnavailVO honorNotbothUnavailVO = Objects.requireNonNull(BeanUtil.copy(honorNotbothUnavail, HonorNotbothUnavailVO.class));

		return honorNotbothUnavailVO;
	}

}
