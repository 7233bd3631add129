/*
 * Step view of an exam flow that adds a search keyword and a batch id to the step entity; Lombok
 * equality includes the inherited step fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TeamExamFlowStep;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核流程步骤表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeamExamFlowStepVO对象", description = "学工队伍考核流程步骤")
public class TeamExamFlowStepVO extends TeamExamFlowStep {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Boxed Long, so it can be null when no batch is given.
	 */
	@ApiModelProperty(value = "批次id")
	private Long batchId;

}
