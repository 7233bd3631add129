/*
 * Turns a ConditionParam entity into a ConditionParamVO for the view layer by copying its
 * properties into a new view object.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.ConditionParam;
import com.drarara.stuwork.support.vo.ConditionParamVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 参数配置表 包装类,返回视图层所需的字段
 */
public class ConditionParamWrapper extends BaseEntityWrapper<ConditionParam, ConditionParamVO>  {

	/**
	 * Each call returns a new, stateless wrapper.
	 */
	public static ConditionParamWrapper build() {
		return new ConditionParamWrapper();
 	}

	@Override
	public ConditionParamVO entityVO(ConditionParam conditionParam) {
		// If the copy yields null, requireNonNull throws NullPointerException here instead of
		// returning null to callers.
		ConditionParamVO conditionParamVO = Objects.requireNonNull(BeanUtil.copy(conditionParam, ConditionParamVO.class));

		return conditionParamVO;
	}


}
