/*
 * Copies a BonusQuotaScheme into a BonusQuotaSchemeVO so the view type can be returned, with
 * entityVO as the override used for each entity.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import com.drarara.stuwork.bonus.vo.BonusQuotaSchemeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 名额分配(BonusQuotaScheme)包装类,返回视图层所需的字段
 */
public class BonusQuotaSchemeWrapper extends BaseEntityWrapper<BonusQuotaScheme, BonusQuotaSchemeVO>  {

	/**
	 * Creates a new wrapper each time; no state carries across calls.
	 */
	public static BonusQuotaSchemeWrapper build() {
		return new BonusQuotaSchemeWrapper();
	}

	@Override
	public BonusQuotaSchemeVO entityVO(BonusQuotaScheme bonusQuotaScheme) {
		// A null from BeanUtil.copy stops here with NullPointerException, so callers can rely on a
		// non-null view.
		BonusQuotaSchemeVO bonusQuotaSchemeVO = Objects.requireNonNull(BeanUtil.copy(bonusQuotaScheme, BonusQuotaSchemeVO.class));

		return bonusQuotaSchemeVO;
	}

}
