/*
 * Turns an InnovationDetail entity into an InnovationDetailVO for the view layer. It copies
 * same-named properties into a new object and returns it unchanged.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.InnovationDetail;
import com.drarara.stuwork.daily.vo.InnovationDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 创新过程详情包装类,返回视图层所需的字段
 *
 */
public class InnovationDetailWrapper extends BaseEntityWrapper<InnovationDetail, InnovationDetailVO>  {

	public static InnovationDetailWrapper build() {
		return new InnovationDetailWrapper();
 	}

	@Override
	public InnovationDetailVO entityVO(InnovationDetail innovationDetail) {
		// Throws a NullPointerException here if BeanUtil.copy returns null.
		InnovationDetailVO innovationDetailVO = Objects.requireNonNull(BeanUtil.copy(innovationDetail, InnovationDetailVO.class));
		return innovationDetailVO;
	}

}
