/*
 * Converts MiReimburse entities to MiReimburseVO for the view layer through a straight property
 * copy.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.MiReimburse;
import com.drarara.stuwork.daily.vo.MiReimburseVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 医保报销 包装类,返回视图层所需的字段
 *
 */
public class MiReimburseWrapper extends BaseEntityWrapper<MiReimburse, MiReimburseVO>  {

	public static MiReimburseWrapper build() {
		return new MiReimburseWrapper();
 	}

	@Override
	public MiReimburseVO entityVO(MiReimburse miReimburse) {
		// The VO receives every same-named property; a null copy result throws
		// NullPointerException.
		MiReimburseVO miReimburseVO = Objects.requireNonNull(BeanUtil.copy(miReimburse, MiReimburseVO.class));

		return miReimburseVO;
	}


}
