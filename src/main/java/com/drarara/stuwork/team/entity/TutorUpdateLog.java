/*
 * Maps one STUWORK_TUTOR_UPDATE_LOG row, which holds a teacher id and a free-text content string.
 * Everything else is inherited from TenantBasicEntity and also takes part in equals and hashCode.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 辅导员发展情况修改日志表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_UPDATE_LOG")
@ApiModel(value = "TutorUpdateLog对象", description = "辅导员发展情况修改日志表")
public class TutorUpdateLog extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教工id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("TEACHER_ID")
	private Long teacherId;

	/**
	 * The change is kept as one unstructured string, and this class puts no limit on its form or
	 * length.
	 */
	@ApiModelProperty(value = "修改内容")
	@TableField("CONTENT")
	private String content;
}
