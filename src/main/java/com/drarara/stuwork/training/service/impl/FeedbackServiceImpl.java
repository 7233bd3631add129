/*
 * Serves feedback on training-goal achievement. The page search wraps the query key and training
 * project in % for LIKE matches. detail loads one feedback header through the mapper, then loads
 * its detail rows through the injected detail service. Each row is turned into a VO that carries a
 * display name looked up from the business dictionary.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.training.entity.Feedback;
import com.drarara.stuwork.training.entity.FeedbackDetail;
import com.drarara.stuwork.training.mapper.FeedbackMapper;
import com.drarara.stuwork.training.service.IFeedbackDetailService;
import com.drarara.stuwork.training.service.IFeedbackService;
import com.drarara.stuwork.training.vo.FeedbackDetailVO;
import com.drarara.stuwork.training.vo.FeedbackVO;
import com.drarara.stuwork.training.wrapper.FeedbackDetailWrapper;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;

/**
 * 培养方案培养目标达成反馈表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class FeedbackServiceImpl extends BasicServiceImpl<FeedbackMapper, Feedback> implements IFeedbackService {
	private IFeedbackDetailService feedbackDetailService;

	@Override
	public IPage<FeedbackVO> selectFeedbackPage(IPage<FeedbackVO> page, FeedbackVO feedback) {
		// Both filters are changed on the caller's VO, and blank values stay as they are.
		if(StrUtil.isNotBlank(feedback.getQueryKey())){
			feedback.setQueryKey("%"+feedback.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(feedback.getTrainProject())){
			feedback.setTrainProject("%"+feedback.getTrainProject()+"%");
		}
		return page.setRecords(baseMapper.selectFeedbackPage(page, feedback));
	}

	@Override
	public FeedbackVO detail(Long id) {
		// A missing header gives null, and no detail lookup is made.
		FeedbackVO feedback = baseMapper.detail(id);
		if(feedback!=null){
			List<FeedbackDetail> feedbackDetailList = feedbackDetailService.list(Wrappers.<FeedbackDetail>lambdaQuery()
					.eq(FeedbackDetail::getFeedbackId,id)
					.orderByAsc(FeedbackDetail::getSort));
			// Rows arrive in ascending sort order and keep it. With no rows, the VO's detail list
			// is left unset rather than empty.
			if(feedbackDetailList !=null && !feedbackDetailList.isEmpty()){
				List<FeedbackDetailVO> feedbackDetailVOListList = new ArrayList<>();
				feedbackDetailList.forEach(feedbackDetail -> {
					FeedbackDetailVO feedbackDetailVO = FeedbackDetailWrapper.build().entityVO(feedbackDetail);
					// 细则归属内容/子细则归属内容
					String value = DictBizCache.getValue(feedbackDetail.getItemType(),feedbackDetail.getItemId());
					feedbackDetailVO.setItemName(value);
					feedbackDetailVOListList.add(feedbackDetailVO);
				});
				feedback.setFeedbackDetailVOList(feedbackDetailVOListList);
			}
		}
		return feedback;
	}
}
