/*
 * Maps one row of STUWORK_SUPPORT_BRIEF_MANAGE through MyBatis-Plus, holding the settings for one
 * brief. The row has a Long supportBriefId that points at a brief, two list columns stored as
 * plain strings, and ten fields ending in Show, also plain strings, one for each report section.
 * Nothing here parses the lists or checks the switch values, so their encoding is set by whatever
 * code writes them. Tenant fields come from TenantBasicEntity, and Lombok's equals and hashCode
 * include them through callSuper.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * SupportBriefManage 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUPPORT_BRIEF_MANAGE")
@ApiModel(value = "SupportBriefManage对象", description = "助学金简报管理")
public class SupportBriefManage extends TenantBasicEntity {

	/**
	 * Kept at 1 so serialized instances stay readable. Update it only when a field change makes
	 * the serialized form incompatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 资助工作简报ID
	 */
		@ApiModelProperty(value = "资助工作简报ID")
		@TableField("SUPPORT_BRIEF_ID")
		private Long supportBriefId;
	/**
	 * 奖学金列表
	 */
		@ApiModelProperty(value = "奖学金列表")
		@TableField("BONUS_LIST")
		private String bonusList;
	/**
	 * 助学金列表
	 */
		@ApiModelProperty(value = "助学金列表")
		@TableField("SUPPORT_LIST")
		private String supportList;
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
	 * 困难生情况统计显隐
	 */
		@ApiModelProperty(value = "困难生情况统计显隐")
		@TableField("SUPPORT_STUDENT_SHOW")
		private String supportStudentShow;
	/**
	 * 各院系困难生等级人数统计
	 */
		@ApiModelProperty(value = "各院系困难生等级人数统计")
		@TableField("SUPPORT_DEPT_LEVEL_SHOW")
		private String supportDeptLevelShow;
	/**
	 * 资助形式金额及占比显隐
	 */
		@ApiModelProperty(value = "资助形式金额及占比显隐")
		@TableField("SUPPORT_RATE_SHOW")
		private String supportRateShow;
	/**
	 * 奖助学金类型及项目统计情况显隐
	 */
		@ApiModelProperty(value = "奖助学金类型及项目统计情况显隐")
		@TableField("SUPPORT_PROJECT_SHOW")
		private String supportProjectShow;
	/**
	 * 各院系奖助学金情况统计显隐
	 */
		@ApiModelProperty(value = "各院系奖助学金情况统计显隐")
		@TableField("DEPT_SUPPORT_SHOW")
		private String deptSupportShow;
	/**
	 * 勤工助学情况统计显隐
	 */
		@ApiModelProperty(value = "勤工助学情况统计显隐")
		@TableField("WORK_STUDY_SHOW")
		private String workStudyShow;
	/**
	 * 助学贷款情况统计显隐
	 */
		@ApiModelProperty(value = "助学贷款情况统计显隐")
		@TableField("SUPPORT_LOAN_SHOW")
		private String supportLoanShow;
	/**
	 * 困难补助情况统计显隐
	 */
		@ApiModelProperty(value = "困难补助情况统计显隐")
		@TableField("DIFFICULT_SUPPORT_SHOW")
		private String difficultSupportShow;

}
