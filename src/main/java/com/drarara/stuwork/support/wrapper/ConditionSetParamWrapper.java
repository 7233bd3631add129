/*
 * Turns a ConditionSetParam entity into a ConditionSetParamVO for the view layer by copying its
 * properties into a new view object, the same way as the sibling ConditionParam wrapper.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.ConditionSetParam;
import com.drarara.stuwork.support.vo.ConditionSetParamVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 参数配置表 包装类,返回视图层所需的字段
 */
public class ConditionSetParamWrapper extends BaseEntityWrapper<ConditionSetParam, ConditionSetParamVO>  {

	/**
	 * Each call returns a new, stateless wrapper.
	 */
	public static ConditionSetParamWrapper build() {
		return new ConditionSetParamWrapper();
 	}

	@Override
	public ConditionSetParamVO entityVO(ConditionSetParam conditionSetParam) {
		// If the copy yields null, requireNonNull throws NullPointerException here rather than
		// passing null on.
		ConditionSetParamVO conditionSetParamVO = Objects.requireNonNull(BeanUtil.copy(conditionSetParam, ConditionSetParamVO.class));

		return conditionSetParamVO;
	}


}
