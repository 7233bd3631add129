/*
 * Serializable API view of a student's basic fields (id, student number, name, class name and
 * status), with accessors generated by Lombok.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 学生基本信息（谈心谈话可选学生、被谈话学生）
 */
@Data
@ApiModel(value = "BaseStudentResultVO对象", description = "学生基本信息")
public class BaseStudentResultVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id is sent as a JSON string so that 64-bit values keep full precision in JavaScript
	 * clients.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "在校状态")
	private String status;
}
