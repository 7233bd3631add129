/*
 * Maps Feedback entities to FeedbackVO by copying properties; the base wrapper's list and page
 * helpers apply entityVO to each record.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.Feedback;
import com.drarara.stuwork.training.vo.FeedbackVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class FeedbackWrapper extends BaseEntityWrapper<Feedback, FeedbackVO>  {

	/**
	 * Returns a new wrapper instance.
	 */
	public static FeedbackWrapper build() {
		return new FeedbackWrapper();
	}

	@Override
	public FeedbackVO entityVO(Feedback feedback) {
		// Copy of same-named properties; requireNonNull rejects a null copy result with
		// NullPointerException.
		FeedbackVO feedbackVO = Objects.requireNonNull(BeanUtil.copy(feedback, FeedbackVO.class));

		return feedbackVO;
	}

}
