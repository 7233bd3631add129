/*
 * Converts condition-set entities into ConditionSetVO objects by property copy, with no database
 * lookups.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 申请条件设置 包装类,返回视图层所需的字段
 */
public class ConditionSetWrapper extends BaseEntityWrapper<ConditionSet, ConditionSetVO> {

	public static ConditionSetWrapper build() {
		return new ConditionSetWrapper();
	}

	/**
	 * If BeanUtil.copy gives null, NullPointerException is thrown rather than a null being
	 * returned.
	 */
	@Override
	public ConditionSetVO entityVO(ConditionSet conditionSet) {
		return Objects.requireNonNull(BeanUtil.copy(conditionSet, ConditionSetVO.class));
	}
}
