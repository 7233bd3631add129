/*
 * Groups the work-study hours allocation settings: a flag for whether hours are allocated, and the
 * department allocations as entities for saving and as VOs for display. It also holds the school
 * year or the school term the allocation applies to.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyDeptHours;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 基础配置 工时分配实体类
 */
@Data
@ApiModel(value = "工时分配", description = "勤工助学基础配置")
public class WorkstudyAllocateWorkhoursPropVO {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "是否需要分配工时")
	private String allowAllocateWorkhours;


	@ApiModelProperty(value = "要保存的部门工时分配")
	private List<WorkstudyDeptHours> deptAllocateWorkhours;

	@ApiModelProperty(value = "回显用的部门工时分配")
	private List<WorkstudyDeptHoursVO> deptAllocateWorkhoursDetail;

	@ApiModelProperty(value = "按学年分的学年")
	private String schoolYear;

	@ApiModelProperty(value = "按学期分的学年学期")
	private String schoolTerm;

}
