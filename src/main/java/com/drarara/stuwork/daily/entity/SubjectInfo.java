/*
 * Holds one research topic under a project, mapped by MyBatis-Plus to the STUWORK_SUBJECT_INFO
 * table on top of BasicEntity, with Lombok accessors and superclass-aware equality. The projectId
 * is written to JSON as a string so large ids stay exact in JavaScript clients. The approvalTime
 * is plain text, so no date parsing or formatting is applied to it.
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
 * * 课题信息表实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("STUWORK_SUBJECT_INFO")
@ApiModel(value = "SubjectInfo对象", description = "课题信息")
public class SubjectInfo extends BasicEntity {
	/**
	 * This value is fixed, so adding fields does not change the identity checked by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 项目id
	 */
	@ApiModelProperty(value = "项目id")
	@TableField("PROJECT_ID")
	@JsonSerialize(nullsUsing = NumNullJsonSerializer.class, using = ToStringSerializer.class)
	private Long projectId;

	/**
	 * 课题名称
	 */
	@ApiModelProperty(value = "课题名称")
	@TableField("SUBJECT_NAME")
	private String subjectName;

	/**
	 * 课题类别
	 */
	@ApiModelProperty(value = "课题类别")
	@TableField("SUBJECT_TYPE")
	private String subjectType;

	/**
	 * 批准时间
	 */
	@ApiModelProperty(value = "批准时间")
	@TableField("APPROVAL_TIME")
	private String approvalTime;

	/**
	 * 批准单位
	 */
	@ApiModelProperty(value = "批准单位")
	@TableField("APPROVAL_ORGANIZATION")
	private String approvalOrganization;

	/**
	 * 完成情况
	 */
	@ApiModelProperty(value = "完成情况")
	@TableField("FINISHING_SITUATION")
	private String finishingSituation;

	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;

}
