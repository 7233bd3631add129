/*
 * Converts a SubjectExpert entity into a SubjectExpertVO through a plain property copy, for
 * returning view-layer fields; obtain the stateless wrapper with build() before calling entityVO.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.SubjectExpert;
import com.drarara.stuwork.training.vo.SubjectExpertVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class SubjectExpertWrapper extends BaseEntityWrapper<SubjectExpert, SubjectExpertVO>  {

	public static SubjectExpertWrapper build() {
		return new SubjectExpertWrapper();
	}

	@Override
	public SubjectExpertVO entityVO(SubjectExpert subjectExpert) {
		// requireNonNull guarantees a non-null VO, throwing NullPointerException when the copy is
		// null.
		SubjectExpertVO subjectExpertVO = Objects.requireNonNull(BeanUtil.copy(subjectExpert, SubjectExpertVO.class));

		return subjectExpertVO;
	}

}
