package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.FeedbackDetail;
import com.drarara.stuwork.training.vo.FeedbackDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 专家反馈详情 Mapper 接口
 *
 */
public interface FeedbackDetailMapper extends BaseMapper<FeedbackDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param feedbackDetail
	 * @return
	 */
	List<FeedbackDetailVO> selectFeedbackDetailPage(IPage page, @Param("query") FeedbackDetailVO feedbackDetail);

}
