/*
 * Maps one exam table record to STUWORK_TEAM_EXAM_TABLE, with each field bound to an explicitly
 * named column. The id, tenant and audit columns come from TenantBasicEntity. Because callSuper is
 * true, equals and hashCode include those inherited fields.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学工队伍考核表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_EXAM_TABLE")
@ApiModel(value = "TeamExamTable对象", description = "学工队伍考核表")
public class TeamExamTable extends TenantBasicEntity {
	/**
	 * Enabled status is kept as a String rather than a Boolean.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 考核名称
	 */
	@ApiModelProperty(value = "考核名称")
	@TableField(value = "TABLE_NAME")
	private String tableName;
	/**
	 * 考核对象
	 */
	@ApiModelProperty(value = "考核对象")
	@TableField(value = "EXAM_POST")
	private String examPost;
	/**
	 * 考核方式
	 */
	@ApiModelProperty(value = "考核方式")
	@TableField(value = "EXAM_MODE")
	private String examMode;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField(value = "IS_ENABLE")
	private String isEnable;
	/**
	 * 考核说明
	 */
	@ApiModelProperty(value = "考核说明")
	@TableField(value = "EXAM_EXPLAIN")
	private String examExplain;

}
