/*
 * Converts ExpertEducation entities into ExpertEducationVO objects by copying properties; the list
 * and page conversions inherited from BaseEntityWrapper reuse entityVO for each record.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.vo.ExpertEducationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ExpertEducationWrapper extends BaseEntityWrapper<ExpertEducation, ExpertEducationVO>  {

	/**
	 * Static factory, so callers can chain build().entityVO(...).
	 */
	public static ExpertEducationWrapper build() {
		return new ExpertEducationWrapper();
	}

	@Override
	public ExpertEducationVO entityVO(ExpertEducation expertEducation) {
		// BeanUtil.copy fills same-named properties, and requireNonNull makes a null copy result
		// fail at once with NullPointerException.
		ExpertEducationVO expertEducationVO = Objects.requireNonNull(BeanUtil.copy(expertEducation, ExpertEducationVO.class));

		return expertEducationVO;
	}

}
