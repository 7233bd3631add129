/*
 * Names one on-duty work-study student and the months whose wage records are looked up for
 * removal.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * 用于查询待删除的薪酬数据的参数
 *
 */
@Data
@ApiModel(value = "WorkstudyWagesToRemoveQueryParam对象", description = "用于查询待删除的薪酬数据的参数")
public class WorkstudyWagesToRemoveQueryParam {

	@ApiModelProperty(value = "勤工助学在岗学生ID")
	private Long workstudyStudentId;
	@ApiModelProperty(value = "月份")
	private List<String> months;

}
