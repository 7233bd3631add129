/*
 * Holds the shared columns of one row in a qualification-check export template: college, major,
 * class, student number and name. Each of the college, major and class columns also has a start
 * and an end merge marker. The template subclasses each add one or two result columns on top of
 * these.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 奖学金资格核查表统计数据VO对象
 *
 */
@ApiModel(value = "BonusVerificationTemplateBaseVO对象", description = "奖学金资格核查表统计数据==基础字段")
@Data
public class BonusVerificationTemplateBaseVO implements Serializable {
	/**
	 * Every field is a String, merge markers included; per their descriptions, a group's first row
	 * carries the start marker and every later row carries the end marker.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学院
	 */
	@ApiModelProperty("学院")
	private String deptName;
	/**
	 * 学院行合并开始
	 */
	@ApiModelProperty("学院行合并开始")
	private String deptMergeStart;
	/**
	 * 学院行合并结束（其实是除了第一行，其他行都要）
	 */
	@ApiModelProperty("学院行合并结束（其实是除了第一行，其他行都要）")
	private String deptMergeEnd;
	/**
	 * 专业
	 */
	@ApiModelProperty("专业")
	private String majorName;
	/**
	 * 专业行合并开始
	 */
	@ApiModelProperty("专业行合并开始")
	private String majorMergeStart;
	/**
	 * 专业行合并结束（其实是除了第一行，其他行都要）
	 */
	@ApiModelProperty("专业行合并结束（其实是除了第一行，其他行都要）")
	private String majorMergeEnd;

	/**
	 * 班级名称
	 */
	@ApiModelProperty("班级名称")
	private String className;

	/**
	 * 班级行合并开始
	 */
	@ApiModelProperty("班级行合并开始")
	private String classMergeStart;
	/**
	 * 班级行合并结束（其实是除了第一行，其他行都要）
	 */
	@ApiModelProperty("班级行合并结束（其实是除了第一行，其他行都要）")
	private String classMergeEnd;
	/**
	 * 学号
	 */
	@ApiModelProperty("学号")
	private String studentNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty("姓名")
	private String studentName;
}
