/*
 * Converts a dynamic form configuration entity into its view object by copying properties with
 * matching names, adding no fields.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.FormManage;
import com.drarara.stuwork.daily.vo.FormManageVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 动态表单配置表 包装类,返回视图层所需的字段
 *
 *
 */
public class FormManageWrapper extends BaseEntityWrapper<FormManage, FormManageVO>  {

	public static FormManageWrapper build() {
		return new FormManageWrapper();
 	}

	@Override
	public FormManageVO entityVO(FormManage formManage) {
		// requireNonNull makes a null copy result fail here with a NullPointerException instead of
		// later in the caller.
		FormManageVO formManageVO = Objects.requireNonNull(BeanUtil.copy(formManage, FormManageVO.class));

		return formManageVO;
	}



}
