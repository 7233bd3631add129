/*
 * Adds only a quick-search keyword to the exam topic option entity; Lombok generates accessors and
 * an equals that also compares the inherited option fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ExamTopicOption;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核题目选项视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamTopicOptionVO对象", description = "学工队伍考核题目选项")
public class ExamTopicOptionVO extends ExamTopicOption {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
