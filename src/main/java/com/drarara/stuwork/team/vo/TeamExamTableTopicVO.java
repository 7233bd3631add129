/*
 * Topic view of an exam table that adds only a quick-search keyword to the topic entity; Lombok
 * equality still compares the inherited topic fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TeamExamTableTopic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核表表题目表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeamExamTableTopicVO对象", description = "学工队伍考核表题目")
public class TeamExamTableTopicVO extends TeamExamTableTopic {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
