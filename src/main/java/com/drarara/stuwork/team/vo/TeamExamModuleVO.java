/*
 * Request and response body for one exam-table module with its topics. Bean Validation checks the
 * table id and title and cascades into each topic in the list, while both ids are serialized as
 * strings.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.team.entity.TeamExamModuleTopic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学工队伍考核表模块及其题目
 **/
@Data
@ApiModel(value = "TeamExamModuleVO", description = "学工队伍考核表题目")
public class TeamExamModuleVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes the Long id as a JSON string, so large ids keep all their digits
	 * in JavaScript clients; null values go to NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "考核表ID")
	@NotNull(message = "考核表id不能为空")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long tableId;

	@ApiModelProperty(value = "模块ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long moduleId;

	@ApiModelProperty(value = "模块标题")
	@NotBlank(message = "模块标题不能为空")
	private String itemTitle;

	/**
	 * Primitive int, so a missing value arrives as 0 rather than null.
	 */
	@ApiModelProperty(value = "序号")
	private int sortNum;

	@Valid
	@ApiModelProperty(value = "题目列表")
	private List<TeamExamModuleTopic> topicList;
}
