/*
 * Converts an EducationInfo entity into an EducationInfoVO for the view layer. BeanUtil.copy fills
 * a new view object from same-named properties, and nothing else is added.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.EducationInfo;
import com.drarara.stuwork.daily.vo.EducationInfoVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生学业信息表包装类,返回视图层所需的字段
 *
 */
public class EducationInfoWrapper extends BaseEntityWrapper<EducationInfo, EducationInfoVO>  {

	public static EducationInfoWrapper build() {
		return new EducationInfoWrapper();
 	}

	@Override
	public EducationInfoVO entityVO(EducationInfo educationInfo) {
		// requireNonNull makes a null copy result fail at once with a NullPointerException.
		EducationInfoVO educationInfoVO = Objects.requireNonNull(BeanUtil.copy(educationInfo, EducationInfoVO.class));
		return educationInfoVO;
	}

}
