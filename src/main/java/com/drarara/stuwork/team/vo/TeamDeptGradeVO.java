/*
 * View of a college grade row, extended with a search keyword, the college name, a student count
 * and a children list, which together form a two-level college-to-grade tree.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TeamDeptGrade;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核参评学院培养层次年级 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeamDeptGradeVO对象", description = "学工队伍考核参评学院培养层次年级")
public class TeamDeptGradeVO extends TeamDeptGrade {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学院名称")
	private String deptName;

	@ApiModelProperty(value = "学生人数")
	private Integer count;

	/**
	 * The children are plain TeamDeptGrade entities, not this view type, so they carry no college
	 * name, count or children of their own.
	 */
	@ApiModelProperty(value = "学院下各培养层次年级")
	private List<TeamDeptGrade> children;
}
