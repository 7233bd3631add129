/*
 * Turns application-condition entities into view objects through a single property copy per
 * record.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.vo.ApplyConditionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 申请条件 包装类,返回视图层所需的字段
 */
public class ApplyConditionWrapper extends BaseEntityWrapper<ApplyCondition, ApplyConditionVO> {

	/**
	 * Returns a new instance each call.
	 */
	public static ApplyConditionWrapper build() {
		return new ApplyConditionWrapper();
	}

	/**
	 * Copies into a fresh ApplyConditionVO; requireNonNull throws NullPointerException if the copy
	 * is null.
	 */
	@Override
	public ApplyConditionVO entityVO(ApplyCondition applyCondition) {
		return Objects.requireNonNull(BeanUtil.copy(applyCondition, ApplyConditionVO.class));
	}
}
