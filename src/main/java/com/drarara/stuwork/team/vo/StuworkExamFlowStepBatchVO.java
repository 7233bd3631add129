/*
 * View type of the step batch entity that adds no fields; equals and hashCode still compare the
 * inherited entity fields because callSuper is true.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核流程步骤 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuworkExamFlowStepBatchVO对象", description = "学工队伍考核流程步骤")
public class StuworkExamFlowStepBatchVO extends StuworkExamFlowStepBatch {
	private static final long serialVersionUID = 1L;
}
