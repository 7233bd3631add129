/*
 * Converts scholarship application-material management entities into view objects by a plain
 * property copy, with no extra view fields filled in.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusBriefManage;
import com.drarara.stuwork.bonus.vo.BonusBriefManageVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 奖学金申请资料管理表包装类,返回视图层所需的字段
 *
 *
 */
public class BonusBriefManageWrapper extends BaseEntityWrapper<BonusBriefManage, BonusBriefManageVO>  {

	/**
	 * Returns a new wrapper on each call, so callers share no wrapper state.
	 */
	public static BonusBriefManageWrapper build() {
		return new BonusBriefManageWrapper();
 	}

	@Override
	public BonusBriefManageVO entityVO(BonusBriefManage bonusBriefManage) {
		// Only properties whose names match on both classes are copied, and a null result throws
		// at once.
		BonusBriefManageVO bonusBriefManageVO = Objects.requireNonNull(BeanUtil.copy(bonusBriefManage, BonusBriefManageVO.class));

		return bonusBriefManageVO;
	}

}
