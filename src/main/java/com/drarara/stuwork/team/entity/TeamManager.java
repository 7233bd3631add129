/*
 * Maps one row of STUWORK_TEAM_MANAGER to a MyBatis-Plus entity, with Swagger descriptions for the
 * API docs and Lombok-generated accessors. Several fields are plain strings that hold
 * comma-separated department id lists or 0/1 flags rather than typed values. userId is written to
 * JSON as a string, so long ids keep full precision in JavaScript clients.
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
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * With callSuper = true, equals and hashCode also compare the fields inherited from BasicEntity,
 * so two objects with the same fields declared here can still be unequal.
 */
@Data
@TableName("STUWORK_TEAM_MANAGER")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeamManager对象", description = "工作队伍表")
public class TeamManager extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户 id
	 */
	@ApiModelProperty(value = "用户 id")
	@TableField("USER_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= NumNullJsonSerializer.class)
	private Long userId;
	
	/**
	 * 用户类型 student:学生；teacher:教师
	 */
	@ApiModelProperty(value = "用户类型 student:学生；teacher:教师")
	@TableField("USER_TYPE")
	private String userType;

	/**
	 * 学工队伍身份 院系管理员；辅导员；班主任
	 */
	@ApiModelProperty(value = "学工队伍身份 院系管理员；辅导员；班主任")
	@TableField("TEAM_IDENTITY")
	private String teamIdentity;

	/**
	 * 在职的身份
	 */
	@ApiModelProperty(value = "在职的身份")
	@TableField("IDENTITY_ON_DUTY")
	private String identityOnDuty;

	/**
	 * 学院书记主管学生工作（0：否；1：是）
	 */
	@ApiModelProperty(value = "学院书记主管学生工作（0：否；1：是）")
	@TableField("PROCESS_CHECK_AUTHORITY")
	private String processCheckAuthority;


	/**
	 * 补充说明
	 */
	@ApiModelProperty(value = "补充说明")
	@TableField("REMARK")
	private String remark;

	/**
	 *租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;

	/**
	 *是否非全
	 */
	@ApiModelProperty(value = "是否非全")
	@TableField("MANAGE_CLASS_PART_TIME")
	private String manageClassPartTime;


	/**
	 * 管理院系id（多个以逗号分隔）
	 */
	@ApiModelProperty(value = "管理院系id")
	@TableField("MANAGER_DEPT_ID")
	private String managerDeptId;
	/**
	 * 带班院系id（多个以逗号分隔）
	 */
	@ApiModelProperty(value = "带班院系id")
	@TableField("MANAGER_CLASS_DEPT_ID")
	private String managerClassDeptId;
	/**
	 * 院系审批角色
	 */
	@ApiModelProperty(value = "院系审批角色")
	@TableField("DEPT_APPROVAL_ROLE")
	private String deptApprovalRole;
}
