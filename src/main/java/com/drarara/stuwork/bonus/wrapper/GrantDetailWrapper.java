/*
 * Builds GrantDetailVO view objects from GrantDetail entities by copying properties, one new VO
 * for each entity.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.GrantDetail;
import com.drarara.stuwork.bonus.vo.GrantDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 助学金明细表 包装类,返回视图层所需的字段
 */
public class GrantDetailWrapper extends BaseEntityWrapper<GrantDetail, GrantDetailVO>  {

	public static GrantDetailWrapper build() {
		return new GrantDetailWrapper();
	}

	@Override
	public GrantDetailVO entityVO(GrantDetail grantDetail) {
		// If the copy result is null, requireNonNull stops it here with a NullPointerException
		// instead of passing it on.
		GrantDetailVO grantDetailVO = Objects.requireNonNull(BeanUtil.copy(grantDetail, GrantDetailVO.class));

		return grantDetailVO;
	}

}
