/*
 * View of a team member row, extended with the person's display details (number, name, sex,
 * department, position, job type and both phones), a search keyword and a list of managed
 * department paths.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TeamManager;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeamManagerVO对象", description = "学工队伍表")
public class TeamManagerVO extends TeamManager {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学/工号")
	private String teacherNo;

	@ApiModelProperty(value = "姓名")
	private String teacherName;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "所在部门")
	private String deptName;

	@ApiModelProperty(value = "职务")
	private String currentPosition;

	@ApiModelProperty(value = "工作类型")
	private String jobType;

	@ApiModelProperty(value = "电话")
	private String phone;

	@ApiModelProperty(value = "办公电话")
	private String officeTel;

	/**
	 * This is a list rather than a single string, so the department tree path can be passed as
	 * separate entries.
	 */
	@ApiModelProperty(value = "管理院系树路径")
	private List<String> managerDeptIdList;
}
