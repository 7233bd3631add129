package com.drarara.stuwork.duty.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DutySchedulingImportTemplate对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DutySchedulingImportTemplate对象", description = "排班结果导入")
public class DutySchedulingImportTemplate extends ExcelTemplate {

	/**
	 * 值班人id
	 */
	@ExcelIgnore
	@ExcelProperty("值班人ID")
	private Long assistantId;

	/**
	 * 值班区域id
	 */
	@ExcelIgnore
	@ExcelProperty("值班区域ID")
	private Long campusId;

	/**
	 * 值班人工号
	 */
	@ExcelProperty("工号*")
	private String teacherNo;

	/**
	 * 值班人姓名
	 */
	@ExcelProperty("值班人姓名")
	private String teacherName;

	/**
	 * 值班日期
	 */
	@ExcelProperty("值班日期*")
	private String scheduleDate;

	/**
	 * 值班类型
	 */
	@ExcelProperty("值班类型*")
	private String scheduleType;

	/**
	 * 值班区域
	 */
	@ExcelProperty("值班区域*")
	private String areaName;
}
