/*
 * Converts BonusQuotaDetail entities into BonusQuotaDetailVO views by property copy, overriding
 * entityVO of BaseEntityWrapper.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 名额分配关联表包装类,返回视图层所需的字段
 */
public class BonusQuotaDetailWrapper extends BaseEntityWrapper<BonusQuotaDetail, BonusQuotaDetailVO>  {

	/**
	 * Hands back a new wrapper each call; since it has no fields, separate instances behave the
	 * same.
	 */
	public static BonusQuotaDetailWrapper build() {
		return new BonusQuotaDetailWrapper();
	}

	@Override
	public BonusQuotaDetailVO entityVO(BonusQuotaDetail bonusQuotaDetail) {
		// requireNonNull guarantees a non-null result; a null copy raises NullPointerException
		// instead of passing on.
		BonusQuotaDetailVO bonusQuotaDetailVO = Objects.requireNonNull(BeanUtil.copy(bonusQuotaDetail, BonusQuotaDetailVO.class));

		return bonusQuotaDetailVO;
	}

}
