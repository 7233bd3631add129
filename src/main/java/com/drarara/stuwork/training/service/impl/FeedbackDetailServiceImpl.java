/*
 * Pages the detail rows of training-goal achievement feedback without touching the filter. The VO
 * goes to the mapper as given, and the mapper's result list becomes the records of the caller's
 * page, which is returned.
 */
package com.drarara.stuwork.training.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.FeedbackDetail;
import com.drarara.stuwork.training.mapper.FeedbackDetailMapper;
import com.drarara.stuwork.training.service.IFeedbackDetailService;
import com.drarara.stuwork.training.vo.FeedbackDetailVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 培养方案培养目标达成反馈细则表 服务实现类
 *
 */
@Service
public class FeedbackDetailServiceImpl extends BasicServiceImpl<FeedbackDetailMapper, FeedbackDetail> implements IFeedbackDetailService {

	@Override
	public IPage<FeedbackDetailVO> selectFeedbackDetailPage(IPage<FeedbackDetailVO> page, FeedbackDetailVO feedbackDetail) {
		return page.setRecords(baseMapper.selectFeedbackDetailPage(page, feedbackDetail));
	}

}
