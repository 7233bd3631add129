/*
 * Converts condition-set detail entities into view objects; each call of entityVO handles one
 * record independently.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.ConditionSetDetail;
import com.drarara.stuwork.support.vo.ConditionSetDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 申请条件设置明细 包装类,返回视图层所需的字段
 */
public class ConditionSetDetailWrapper extends BaseEntityWrapper<ConditionSetDetail, ConditionSetDetailVO> {

	/**
	 * A new stateless wrapper per call.
	 */
	public static ConditionSetDetailWrapper build() {
		return new ConditionSetDetailWrapper();
	}

	/**
	 * Null copy results are rejected with NullPointerException by requireNonNull.
	 */
	@Override
	public ConditionSetDetailVO entityVO(ConditionSetDetail conditionSetDetail) {
		return Objects.requireNonNull(BeanUtil.copy(conditionSetDetail, ConditionSetDetailVO.class));
	}
}
