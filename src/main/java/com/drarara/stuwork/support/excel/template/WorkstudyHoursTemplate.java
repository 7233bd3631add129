/*
 * Holds one row of a work-hours import sheet for EasyExcel. Each column is bound by the header
 * text in its @ExcelProperty and read as a plain string. The one ignored field, workstudentId,
 * stays out of the sheet and is left for code to fill.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 工时导入
 *
 */
@Data
@EqualsAndHashCode(callSuper=true)
public class WorkstudyHoursTemplate extends ExcelTemplate {
	@ApiModelProperty(value = "工作日期")
	@ExcelProperty("*工作日期")
	private String workDate;

    @ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
    private String studentNo;

    @ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
    private String studentName;

    /**
     * Hours arrive as text, so a cell such as 4.5 is read as the string "4.5". Any numeric check
     * happens after reading.
     */
    @ApiModelProperty(value = "工时")
	@ExcelProperty("*工时")
    private String workHours;

    @ApiModelProperty(value = "岗位名称")
	@ExcelProperty("*岗位名称")
    private String postName;

    @ApiModelProperty(value = "用岗单位")
	@ExcelProperty("*用岗单位")
    private String deptName;

	@ApiModelProperty(value = "学年")
	@ExcelProperty("*学年")
	private String schoolYear;

	@ApiModelProperty(value = "上岗学生ID")
	@ExcelIgnore
	private Long workstudentId;
}
