/*
 * Produces a BonusTemplateVO from a BonusTemplate entity by copying properties whose names match
 * between the two types.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusTemplate;
import com.drarara.stuwork.bonus.vo.BonusTemplateVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 竞赛、荣誉模板包装类,返回视图层所需的字段
 */
public class BonusTemplateWrapper extends BaseEntityWrapper<BonusTemplate, BonusTemplateVO>  {

	/**
	 * Each call returns a new wrapper instance.
	 */
	public static BonusTemplateWrapper build() {
		return new BonusTemplateWrapper();
 	}

	@Override
	public BonusTemplateVO entityVO(BonusTemplate bonusTemplate) {
		// Throws NullPointerException rather than returning null if the copy produces nothing.
		BonusTemplateVO bonusTemplateVO = Objects.requireNonNull(BeanUtil.copy(bonusTemplate, BonusTemplateVO.class));

		return bonusTemplateVO;
	}


}
