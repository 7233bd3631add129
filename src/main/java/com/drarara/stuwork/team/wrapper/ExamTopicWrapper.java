/*
 * Copies an ExamTopic entity's properties into a new ExamTopicVO to build its view object.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ExamTopic;
import com.drarara.stuwork.team.vo.ExamTopicVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ExamTopicWrapper extends BaseEntityWrapper<ExamTopic, ExamTopicVO>  {

	/**
	 * Each call returns a new wrapper, which callers chain straight into conversion.
	 */
	public static ExamTopicWrapper build() {
		return new ExamTopicWrapper();
 	}

	@Override
	public ExamTopicVO entityVO(ExamTopic examTopic) {
		// If the copy result is null, a NullPointerException is raised here rather than later.
		ExamTopicVO examTopicVO = Objects.requireNonNull(BeanUtil.copy(examTopic, ExamTopicVO.class));
		return examTopicVO;
	}

}
