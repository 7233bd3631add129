/*
 * Maps one row of STUWORK_ST_PROJECT_TASK to a MyBatis-Plus entity. Each row is a research topic
 * belonging to a project through projectId, with its category, approving unit, approval date and
 * completion text. Lombok builds the accessors, and equals/hashCode includes the TenantBasicEntity
 * fields. projectId is emitted as a JSON string to keep 64-bit precision, with a null handled by
 * BaseDataNullJsonSerializer. approveTime accepts and produces only yyyy-MM-dd, both in request
 * parameters and in JSON.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 项目负责人研究课题 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_PROJECT_TASK")
@ApiModel(value = "ProjectTask对象", description = "项目负责人研究课题")
public class ProjectTask extends TenantBasicEntity {

	/**
	 * Explicit serialization identifier, so field changes do not alter the computed value and
	 * break reading of stored instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 项目id
	*/
		@ApiModelProperty(value = "项目id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("PROJECT_ID")
		private Long projectId;
	/**
	* 课题名称
	*/
		@ApiModelProperty(value = "课题名称")
	@TableField("TOPIC_NAME")
		private String topicName;
	/**
	* 课题类别
	*/
		@ApiModelProperty(value = "课题类别")
	@TableField("TOPIC_CATEGORY")
		private String topicCategory;
	/**
	* 批准时间
	*/
		@ApiModelProperty(value = "批准时间")
	@TableField("APPROVE_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
		private Date approveTime;
	/**
	* 批准单位
	*/
		@ApiModelProperty(value = "批准单位")
	@TableField("APPROVE_UNIT")
		private String approveUnit;
	/**
	* 完成情况
	*/
		@ApiModelProperty(value = "完成情况")
	@TableField("PERFORMANCE")
		private String performance;


}
