/*
 * Holds one exam topic as it is placed inside a module, adding to the inherited ExamTopic fields
 * its sort position, owning module id, topic id, option layout and its list of ExamTopicOption.
 * The class has no table mapping of its own, so it serves as a JSON and validation shape. Long ids
 * go out as strings through ToStringSerializer, and nulls go through NumNullJsonSerializer. The
 * @NotNull on topicId is only checked where bean validation runs. Because callSuper is false,
 * equals and hashCode ignore the inherited ExamTopic fields.
 */
package com.drarara.stuwork.team.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学工队伍考核表题目 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "TeamExamTableTopic对象", description = "学工队伍考核表题目")
public class TeamExamModuleTopic extends ExamTopic {
	/**
	 * The primitive int sortNum below defaults to 0 when absent, unlike the nullable Integer in
	 * TeamExamTableTopic.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 序号
	 */
	@ApiModelProperty(value = "序号")
	private int sortNum;
	/**
	 * 模块ID
	 */
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	@ApiModelProperty(value = "模块ID")
	private Long moduleId;
	/**
	 * 题目ID
	 */
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	@NotNull(message = "题目id不能为空")
	@ApiModelProperty(value = "题目ID")
	private Long topicId;
	/**
	 * 选项布局
	 */
	@ApiModelProperty(value = "选项布局")
	private String optionLayout;
	/**
	 * 选项列表
	 */
	@ApiModelProperty(value = "选项列表")
	private List<ExamTopicOption> topicOptionsList;

}
