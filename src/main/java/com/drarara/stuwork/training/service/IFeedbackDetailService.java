package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.FeedbackDetail;
import com.drarara.stuwork.training.vo.FeedbackDetailVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 专家反馈详情 服务类
 *
 */
public interface IFeedbackDetailService extends BasicService<FeedbackDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param feedbackDetail
	 * @return
	 */
	IPage<FeedbackDetailVO> selectFeedbackDetailPage(IPage<FeedbackDetailVO> page, FeedbackDetailVO feedbackDetail);

}
