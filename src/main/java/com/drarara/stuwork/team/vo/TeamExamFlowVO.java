/*
 * Exam flow view that bundles a flow entity with its steps in three shapes: plain step entities,
 * batch step records and step views. It also carries batch, college, evaluated-teacher and
 * assessment-method values alongside the search keyword.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 学工队伍考核流程表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeamExamFlowVO对象", description = "学工队伍考核流程")
public class TeamExamFlowVO extends TeamExamFlow {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Plain step entities; the two lists below hold batch step records and step views instead.
	 */
	@ApiModelProperty(value = "步骤列表")
	private List<TeamExamFlowStep> stepList;

	@ApiModelProperty(value = "批次步骤列表")
	private List<StuworkExamFlowStepBatch> stepListNew;

	@ApiModelProperty(value = "步骤展示列表")
	private List<TeamExamFlowStepVO> stepVoList;

	@ApiModelProperty(value = "批次id")
	private Long batchId;

	@ApiModelProperty(value = "学院id")
	private String deptId;

	@ApiModelProperty(value = "被评人id")
	private String teacherId;

	/**
	 * Kept as a String code: "0" means student assessment and "1" means teacher assessment.
	 */
	@ApiModelProperty(value = "测评方式（0学生测评 1老师测评）")
	private String assessmentMethod;
}
