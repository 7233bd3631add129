/*
 * Converts scholarship application-material entities into view objects by copying matching
 * properties, built through a static factory.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusBrief;
import com.drarara.stuwork.bonus.vo.BonusBriefVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 奖学金申请材料表包装类,返回视图层所需的字段
 *
 *
 */
public class BonusBriefWrapper extends BaseEntityWrapper<BonusBrief, BonusBriefVO>  {

	public static BonusBriefWrapper build() {
		return new BonusBriefWrapper();
 	}

	@Override
	public BonusBriefVO entityVO(BonusBrief bonusBrief) {
		// A null copy result throws NullPointerException here rather than returning an empty view.
		BonusBriefVO bonusBriefVO = Objects.requireNonNull(BeanUtil.copy(bonusBrief, BonusBriefVO.class));

		return bonusBriefVO;
	}

}
