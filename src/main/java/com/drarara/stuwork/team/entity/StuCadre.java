/*
 * Maps one row of STUWORK_TEAM_STU_CADRE, which ties a student and a class to a cadre code, a
 * tenure status and start and end dates. Lombok generates the accessors, and equals and hashCode
 * also compare the fields inherited from TenantBasicEntity.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学工学生干部 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_STU_CADRE")
@ApiModel(value = "StuCadre对象", description = "学工学生干部")
public class StuCadre extends TenantBasicEntity {
	/**
	 * Fixed serialization version; changing it stops earlier serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are serialized as JSON strings, so values above 2^53 keep their exact digits in
	 * JavaScript clients.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("CLASS_ID")
	private Long classId;

	@ApiModelProperty(value = "干部编码（字典 student_cadre）")
	@TableField("CADRE_CODE")
	private String cadreCode;

	@ApiModelProperty(value = "任职状态（1在任 0离任）")
	@TableField("TENURE_STATUS")
	private String tenureStatus;

	/**
	 * Only the date part is written to JSON, and request or JSON input must match yyyy-MM-dd
	 * exactly to bind.
	 */
	@ApiModelProperty(value = "上任时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("START_TIME")
	private Date startTime;

	@ApiModelProperty(value = "离任时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("END_TIME")
	private Date endTime;
}
