/*
 * MyBatis-Plus entity linking a teacher to a college as an administrator, with the team identities
 * held and a status flag.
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
 * 院系管理员表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_DEPT_MANAGER")
@ApiModel(value = "DeptManager对象", description = "院系管理员表")
public class DeptManager extends BasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教师id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("TEACHER_ID")
	private Long teacherId;

	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("DEPT_ID")
	private Long deptId;

	/**
	 * Several identities share one column, so readers must split on commas; for example "a,b"
	 * holds two identities.
	 */
	@ApiModelProperty(value = "队伍身份（多个以逗号分隔）")
	@TableField("TEAM_IDENTITY")
	private String teamIdentity;

	/**
	 * A String column, so the valid flag is compared as the text "1", not the number 1.
	 */
	@ApiModelProperty(value = "状态（1有效）")
	@TableField("STATUS")
	private String status;
}
