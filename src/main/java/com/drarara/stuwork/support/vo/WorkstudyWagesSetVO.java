/*
 * Request and display object for work-study pay reporting settings. It extends WorkstudyWagesSet
 * with a quick-search keyword, a start/end date string and a list of reporting months.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyWagesSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * callSuper = true makes equals and hashCode include the inherited WorkstudyWagesSet fields as
 * well as the three declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyWagesSetVO对象", description = "勤工助学薪酬上报设置")

public class WorkstudyWagesSetVO extends WorkstudyWagesSet {
 	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "起止日期")
	private String startEndDay;

	/** 上报月份 */
	@ApiModelProperty(value = "上报月份数组")
	private List<String> uploadMonthList;
}
