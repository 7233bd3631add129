/*
 * Converts a SubjectInfo entity into a SubjectInfoVO by copying matching properties. The new view
 * object is returned with nothing derived.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.SubjectInfo;
import com.drarara.stuwork.daily.vo.SubjectInfoVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 课题表包装类,返回视图层所需的字段
 *
 */
public class SubjectInfoWrapper extends BaseEntityWrapper<SubjectInfo, SubjectInfoVO>  {

	public static SubjectInfoWrapper build() {
		return new SubjectInfoWrapper();
 	}

	@Override
	public SubjectInfoVO entityVO(SubjectInfo subjectInfo) {
		// requireNonNull turns a null copy into an immediate NullPointerException.
		SubjectInfoVO subjectInfoVO = Objects.requireNonNull(BeanUtil.copy(subjectInfo, SubjectInfoVO.class));
		return subjectInfoVO;
	}

}
