/*
 * Maps one row of STUWORK_BONUS_BRIEF_MANAGE, which configures a brief through the bonusBriefId
 * reference. It stores the scholarship list as one string column, plus six string show/hide flags,
 * one for each brief section. Lombok's callSuper=true means equals and hashCode also compare the
 * inherited TenantBasicEntity fields, so two rows with equal settings but different base fields
 * differ.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 奖励简报管理
 */
@Data
@TableName("STUWORK_BONUS_BRIEF_MANAGE")
@ApiModel(value = "BonusBriefManage对象", description = "奖励简报管理")
@EqualsAndHashCode(callSuper = true)
public class BonusBriefManage extends TenantBasicEntity {

	/**
	 * A constant version ID for Java serialization; altering it breaks deserialization of
	 * instances serialized under the old value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 奖励工作简报ID
	 */
	@ApiModelProperty(value = "奖励工作简报ID")
	@TableField("BONUS_BRIEF_ID")
	private Long bonusBriefId;

	/**
	 * 奖学金列表
	 */
	@ApiModelProperty(value = "奖学金列表")
	@TableField("BONUS_LIST")
	private String bonusList;

	/**
	 * 工作概况显隐
	 */
	@ApiModelProperty(value = "工作概况显隐")
	@TableField("JOB_SUMMARY_SHOW")
	private String jobSummaryShow;

	/**
	 * 近三年奖励工作趋势显隐
	 */
	@ApiModelProperty(value = "近三年奖励工作趋势显隐")
	@TableField("JOB_TREND_SHOW")
	private String jobTrendShow;

	/**
	 * 奖励类型及项目统计显隐
	 */
	@ApiModelProperty(value = "奖励类型及项目统计显隐")
	@TableField("BONUS_TOTAL_SHOW")
	private String bonusTotalShow;

	/**
	 * 各院系奖励情况统计显隐
	 */
	@ApiModelProperty(value = "各院系奖励情况统计显隐")
	@TableField("DEPT_BONUS_SHOW")
	private String deptBonusShow;

	/**
	 * 获奖学生情况统计显隐
	 */
	@ApiModelProperty(value = "获奖学生情况统计显隐")
	@TableField("BONUS_STUDENT_SHOW")
	private String bonusStudentShow;

	/**
	 * 获奖排名情况统计显隐
	 */
	@ApiModelProperty(value = "获奖排名情况统计显隐")
	@TableField("BONUS_RANK_SHOW")
	private String bonusRankShow;


}
