/*
 * View object for work-study wage reporting settings; it inherits the persisted fields of
 * WorkstudyWagesSet and adds three string-only query or display values, with equality covering
 * parent fields too.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyWagesSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 勤工助学薪酬上报设置视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyWagesSetVO对象", description = "勤工助学薪酬上报设置")
public class WorkstudyWagesSetVO extends WorkstudyWagesSet {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * Start and end travel together in one string, so any splitting happens where this is read.
	 */
	@ApiModelProperty(value = "起止日期")
	private String startEndDay;
	@ApiModelProperty(value = "上报年月")
	private String yearMonth;

}
