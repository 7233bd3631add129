/*
 * Maps one row of STUWORK_PROJECT_MEMBER, a member of a project linked by projectId, to a
 * MyBatis-Plus entity. Lombok generates the accessors, and equality also compares the fields
 * inherited from BasicEntity. projectId is written to JSON as a string, so JavaScript clients do
 * not lose precision on large Long ids, and a null goes through NumNullJsonSerializer instead. The
 * birthday is kept as a plain String, so no date format is checked here. The class declares its
 * own tenantId column.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 项目成员实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_PROJECT_MEMBER")
@ApiModel(value = "ProjectMember对象", description = "项目成员")
public class ProjectMember extends BasicEntity {

	/**
	 * Fixed at 1L, so Java serialization accepts stored instances as long as this value is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 项目id
	*/
		@ApiModelProperty(value = "项目id")
		@TableField(value = "PROJECT_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long projectId;
	/**
	* 成员姓名
	*/
		@ApiModelProperty(value = "成员姓名")
		@TableField(value = "MEMBER_NAME")
		private String memberName;
	/**
	* 出生年月
	*/
		@ApiModelProperty(value = "出生年月")
		@TableField(value = "MEMBER_BIRTHDAY")
		private String memberBirthday;
	/**
	* 所在单位及职务
	*/
		@ApiModelProperty(value = "所在单位及职务")
		@TableField(value = "MEMBER_ORGANIZATION")
		private String memberOrganization;
	/**
	* 专业背景
	*/
		@ApiModelProperty(value = "专业背景")
		@TableField(value = "PROFESSIONAL_BACKGROUND")
		private String professionalBackground;
	/**
	* 主要分工
	*/
		@ApiModelProperty(value = "主要分工")
		@TableField(value = "JOB_DISTRIBUTION")
		private String jobDistribution;
	/**
	* 租户id
	*/
		@ApiModelProperty(value = "租户id")
		@TableField(value = "TENANT_ID")
		private String tenantId;


}
