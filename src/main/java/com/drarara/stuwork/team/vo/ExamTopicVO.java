/*
 * Extends the exam topic entity with a quick-search keyword and the topic's scoring options, so a
 * topic and its choices travel together as one object.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ExamTopic;
import com.drarara.stuwork.team.entity.ExamTopicOption;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 学工队伍考核题目视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamTopicVO对象", description = "学工队伍考核题目")
public class ExamTopicVO extends ExamTopic {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Holds plain ExamTopicOption entities rather than ExamTopicOptionVO, so the options carry no
	 * search keyword of their own.
	 */
	@ApiModelProperty(value = "评分选项列表")
	private List<ExamTopicOption> topicOptionsList;
}
