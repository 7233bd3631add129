/*
 * Wraps MiBatch entities as MiBatchVO view objects by copying their properties.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.MiBatch;
import com.drarara.stuwork.daily.vo.MiBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 医保缴费 批次 包装类,返回视图层所需的字段
 *
 */
public class MiBatchWrapper extends BaseEntityWrapper<MiBatch, MiBatchVO>  {

	public static MiBatchWrapper build() {
		return new MiBatchWrapper();
 	}

	@Override
	public MiBatchVO entityVO(MiBatch miBatch) {
		// requireNonNull makes a null copy fail fast with NullPointerException instead of
		// returning null.
		MiBatchVO miBatchVO = Objects.requireNonNull(BeanUtil.copy(miBatch, MiBatchVO.class));

		return miBatchVO;
	}


}
