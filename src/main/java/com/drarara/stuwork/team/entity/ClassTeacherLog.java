/*
 * MyBatis-Plus entity where each row logs one change to a teacher's class assignment: who, which
 * class, which kind of assignment and whether it was added or revoked.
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

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 带班信息异动（班级老师管理日志） 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_CLASS_TEACHER_LOG")
@ApiModel(value = "ClassTeacherLog对象", description = "带班信息异动")
public class ClassTeacherLog extends BasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "老师id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("USER_ID")
	private Long userId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("CLASS_ID")
	private Long classId;

	@ApiModelProperty(value = "带班类型")
	@TableField("MANAGER_CLASS_TYPE")
	private String managerClassType;

	/**
	 * Plain String with no enum or check, so any text can be stored here.
	 */
	@ApiModelProperty(value = "操作类型（add 添加；delete 撤销）")
	@TableField("OPERATION_TYPE")
	private String operationType;
}
