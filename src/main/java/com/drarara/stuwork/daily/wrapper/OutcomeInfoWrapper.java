/*
 * Produces an OutcomeInfoVO from an OutcomeInfo entity by copying same-named properties. No
 * display fields are added.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.OutcomeInfo;
import com.drarara.stuwork.daily.vo.OutcomeInfoVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 成果信息表包装类,返回视图层所需的字段
 *
 */
public class OutcomeInfoWrapper extends BaseEntityWrapper<OutcomeInfo, OutcomeInfoVO>  {

	public static OutcomeInfoWrapper build() {
		return new OutcomeInfoWrapper();
 	}

	@Override
	public OutcomeInfoVO entityVO(OutcomeInfo outcomeInfo) {
		// A null result from BeanUtil.copy raises a NullPointerException here.
		OutcomeInfoVO outcomeInfoVO = Objects.requireNonNull(BeanUtil.copy(outcomeInfo, OutcomeInfoVO.class));
		return outcomeInfoVO;
	}

}
