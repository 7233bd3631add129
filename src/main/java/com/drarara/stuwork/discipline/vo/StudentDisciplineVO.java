/*
 * Bundles one student's discipline case for display: the punishment record, its appeals, the
 * relief record and a button value.
 */
package com.drarara.stuwork.discipline.vo;

import com.drarara.stuwork.discipline.entity.DisciplineRelieve;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 学生违纪明细类
 */
@Data
@ApiModel(value = "StudentDisciplineVO对象", description = "学生违纪明细")
public class StudentDisciplineVO {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学生违纪处分信息")
	private DisciplineVO discipline;

	@ApiModelProperty(value = "学生违纪申诉信息")
	private List<DisciplineAppealVO> disciplineAppeal;

	@ApiModelProperty(value = "学生违纪解除信息")
	private DisciplineRelieve disciplineRelieve;

	@ApiModelProperty(value = "按钮显示")
	private String button;
}
