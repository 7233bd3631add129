/*
 * Converts BonusVerification records into BonusVerificationVO objects for responses, each by a
 * property copy.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.vo.BonusVerificationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 材料核对主表 包装类,返回视图层所需的字段
 */
public class BonusVerificationWrapper extends BaseEntityWrapper<BonusVerification, BonusVerificationVO> {

	/**
	 * Returns a new instance on every call.
	 */
	public static BonusVerificationWrapper build() {
		return new BonusVerificationWrapper();
	}

	@Override
	public BonusVerificationVO entityVO(BonusVerification bonusVerification) {
		// Properties with the same names are copied across, and a null result raises a
		// NullPointerException.
		BonusVerificationVO bonusVerificationVO = Objects.requireNonNull(BeanUtil.copy(bonusVerification, BonusVerificationVO.class));

		return bonusVerificationVO;
	}

}
