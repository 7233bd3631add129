/*
 * Maps HonorNotbothAcquired entities to HonorNotbothAcquiredVO objects by property copying, giving
 * the BaseEntityWrapper base class the per-entity conversion it needs.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorNotbothAcquired;
import com.drarara.stuwork.honor.vo.HonorNotbothAcquiredVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class HonorNotbothAcquiredWrapper extends BaseEntityWrapper<HonorNotbothAcquired, HonorNotbothAcquiredVO>  {

	/**
	 * The wrapper has no fields, so a fresh instance per call costs little and shares nothing.
	 */
	public static HonorNotbothAcquiredWrapper build() {
		return new HonorNotbothAcquiredWrapper();
	 }

	@Override
	public HonorNotbothAcquiredVO entityVO(HonorNotbothAcquired honorNotbothAcquired) {
		// Only properties whose names and types match are carried over; a null copy result makes
		// requireNonNull throw NullPointerException.
		HonorNotbothAcquiredVO honorNotbothAcquiredVO = Objects.requireNonNull(BeanUtil.copy(honorNotbothAcquired, HonorNotbothAcquiredVO.class));

		return honorNotbothAcquiredVO;
	}

}
