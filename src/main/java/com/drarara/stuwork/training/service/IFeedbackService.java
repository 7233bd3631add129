package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.Feedback;
import com.drarara.stuwork.training.vo.FeedbackVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 专家反馈 服务类
 *
 */
public interface IFeedbackService extends BasicService<Feedback> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param feedback
	 * @return
	 */
	IPage<FeedbackVO> selectFeedbackPage(IPage<FeedbackVO> page, FeedbackVO feedback);

	/**
	 * 详情
	 * @param id
	 * @return
	 */
	FeedbackVO detail(Long id);

}
