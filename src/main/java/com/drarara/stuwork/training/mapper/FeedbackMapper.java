package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.Feedback;
import com.drarara.stuwork.training.vo.FeedbackVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 专家反馈 Mapper 接口
 *
 */
public interface FeedbackMapper extends BaseMapper<Feedback> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param feedback
	 * @return
	 */
	List<FeedbackVO> selectFeedbackPage(IPage page, @Param("query") FeedbackVO feedback);

	/**
	 * 详情
	 * @param id
	 * @return
	 */
	FeedbackVO detail(Long id);

}
