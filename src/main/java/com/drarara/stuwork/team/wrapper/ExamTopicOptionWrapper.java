/*
 * Turns ExamTopicOption entities into ExamTopicOptionVO objects by copying properties of matching
 * names into a newly created VO.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ExamTopicOption;
import com.drarara.stuwork.team.vo.ExamTopicOptionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ExamTopicOptionWrapper extends BaseEntityWrapper<ExamTopicOption, ExamTopicOptionVO>  {

	/**
	 * Factory that builds a separate wrapper each time it is called, ready for chaining.
	 */
	public static ExamTopicOptionWrapper build() {
		return new ExamTopicOptionWrapper();
 	}

	@Override
	public ExamTopicOptionVO entityVO(ExamTopicOption examTopicOption) {
		// requireNonNull makes the method throw a NullPointerException rather than return null
		// when the copy yields nothing.
		ExamTopicOptionVO examTopicOptionVO = Objects.requireNonNull(BeanUtil.copy(examTopicOption, ExamTopicOptionVO.class));
		return examTopicOptionVO;
	}

}
