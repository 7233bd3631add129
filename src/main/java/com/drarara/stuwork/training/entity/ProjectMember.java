/*
 * Maps one member of a project group to a row of STUWORK_ST_PROJECT_MEMBER, linked to its project
 * by projectId, with the tenant and other common columns inherited from TenantBasicEntity. Lombok
 * generates the accessors, and equals and hashCode also compare the inherited fields because
 * callSuper is true.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 项目组成员 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_PROJECT_MEMBER")
@ApiModel(value = "ProjectMember对象", description = "项目组成员")
public class ProjectMember extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * The id is written to JSON as a string by ToStringSerializer, so large Long values keep full
	 * precision in JavaScript clients; a null id goes through BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "项目id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("PROJECT_ID")
	private Long projectId;

	@ApiModelProperty(value = "姓名")
	@TableField("NAME")
	private String name;

	/**
	 * Birth year and month are kept as free text, so no date format is checked or converted here.
	 */
	@ApiModelProperty(value = "出生年月")
	@TableField("BIRTHDAY")
	private String birthday;

	@ApiModelProperty(value = "工作单位")
	@TableField("UNIT")
	private String unit;

	@ApiModelProperty(value = "专业背景")
	@TableField("PROFESSIONAL_BACKGROUND")
	private String professionalBackground;

	@ApiModelProperty(value = "分工")
	@TableField("DIVISION")
	private String division;

}
