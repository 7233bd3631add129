/*
 * Returns a parsed list of team honor members to the front end, together with head counts for the
 * whole list and for two membership groups.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.excel.template.ProcessTeamHonorStudentTemplate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
* 解析流程返回给前端的对象
 */
@Data
@ApiModel(value = "ProcessTeamHonorStudentExcelVO对象", description = "解析流程集体荣誉成员返回对象")
public class ProcessTeamHonorStudentExcelVO {
	@ApiModelProperty(value = "学生集合对象")
	private List<ProcessTeamHonorStudentTemplate> templates;
	/**
	 * None of the three counts is computed from templates here; whoever builds this object must
	 * set them to match the list, and each defaults to zero.
	 */
	@ApiModelProperty(value = "学生总数")
	private int stuCount;
	@ApiModelProperty(value = "共青团员数量")
	private int youthLeagueCount;
	@ApiModelProperty(value = "党员数量")
	private int communistCount;
}
