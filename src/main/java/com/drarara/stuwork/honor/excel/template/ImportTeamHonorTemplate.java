/*
 * Maps one row of a team-honor import sheet: the four starred columns are read into strings by
 * their @ExcelProperty headers, and the ID fields are left out of the sheet. Lombok generates
 * accessors and an equals/hashCode that include the ExcelTemplate fields.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 集体荣誉导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ColumnWidth(30)
public class ImportTeamHonorTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "*评定学年")
	@ExcelProperty(value = "*评定学年")
	private String evaluateYear;

	@ApiModelProperty(value = "*批次")
	@ExcelProperty(value = "*批次")
	private String honorBatchName;

	@ApiModelProperty(value = "*集体荣誉对象")
	@ExcelProperty(value = "*集体荣誉对象")
	private String honorTarget;

	@ApiModelProperty(value = "*集体荣誉名称")
	@ExcelProperty(value = "*集体荣誉名称")
	private String honorName;

	@ApiModelProperty(value = "部门ID")
	@ExcelProperty(value = "部门ID")
	@ExcelIgnore
	private Long deptId;

	@ApiModelProperty(value = "专业ID")
	@ExcelProperty(value = "专业ID")
	@ExcelIgnore
	private Long majorId;

	@ApiModelProperty(value = "年级")
	@ExcelProperty(value = "年级")
	@ExcelIgnore
	private Integer gradeId;

	@ApiModelProperty(value = "班级ID")
	@ExcelProperty(value = "班级ID")
	@ExcelIgnore
	private Long classId;

	@ApiModelProperty(value = "荣誉ID")
	@ExcelProperty(value = "荣誉ID")
	@ExcelIgnore
	private Long honorId;

	@ApiModelProperty(value = "批次ID")
	@ExcelProperty(value = "批次ID")
	@ExcelIgnore
	private Long honorBatchId;
}
