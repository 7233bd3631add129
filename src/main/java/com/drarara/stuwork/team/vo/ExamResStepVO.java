/*
 * Extends the exam step result entity with step details for display: step name, result share, exam
 * mode and extra-point cap, plus counts of people evaluated and in total. Equality covers these
 * fields and the parent's fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ExamResStep;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核步骤结果视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamResStepVO对象", description = "学工队伍考核步骤结果")
public class ExamResStepVO extends ExamResStep {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "步骤名称")
	private String stepName;

	/**
	 * A boxed Integer, so null means no ratio is set, which is distinct from zero.
	 */
	@ApiModelProperty(value = "成绩占比")
	private Integer resultRatio;

	@ApiModelProperty(value = "考核方式")
	private String examMode;

	@ApiModelProperty(value="附加分上限")
	private Integer scoreUpperLimit;

	@ApiModelProperty(value = "参评人数")
	private Integer examCnt;

	@ApiModelProperty(value = "总人数")
	private Integer totalCnt;
}
