/*
 * Converts FeedbackDetail entities into FeedbackDetailVO by property copy only, so the VO's extra
 * itemName is not filled here; the base class reuses entityVO for lists and pages.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.FeedbackDetail;
import com.drarara.stuwork.training.vo.FeedbackDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class FeedbackDetailWrapper extends BaseEntityWrapper<FeedbackDetail, FeedbackDetailVO>  {

	/**
	 * Factory for a new, stateless wrapper.
	 */
	public static FeedbackDetailWrapper build() {
		return new FeedbackDetailWrapper();
	}

	@Override
	public FeedbackDetailVO entityVO(FeedbackDetail feedbackDetail) {
		// Copies same-named properties; a null copy result throws NullPointerException
		// immediately.
		FeedbackDetailVO feedbackDetailVO = Objects.requireNonNull(BeanUtil.copy(feedbackDetail, FeedbackDetailVO.class));

		return feedbackDetailVO;
	}

}
