/*
 * Row model for the team honor Excel import. EasyExcel reads only the three starred columns (class
 * name, honor name, evaluate year). The ID fields are marked @ExcelIgnore, so parsing leaves them
 * null unless code sets them. Lombok generates the accessors, and equals and hashCode include the
 * parent's fields.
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
 * 集体荣誉导入的excel解析模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ColumnWidth(30)
public class ImportTeamHonorTemplate extends ExcelTemplate {
	/**
	 * The header text, asterisk included, is the column this field is bound to, so renaming it
	 * changes the header the sheet must carry.
	 */
	@ApiModelProperty(value = "*班级名称")
	@ExcelProperty(value = "*班级名称")
	private String className;
	@ApiModelProperty(value = "*集体荣誉名称")
	@ExcelProperty(value = "*集体荣誉名称")
	private String honorName;
	@ApiModelProperty(value = "*评定学年")
	@ExcelProperty(value = "*评定学年")
	private String evaluateYear;
	@ApiModelProperty(value = "部门ID")
	@ExcelProperty(value = "部门ID")
	@ExcelIgnore
	private Long deptId;
	@ApiModelProperty(value = "专业ID")
	@ExcelProperty(value = "专业ID")
	@ExcelIgnore
	private Long majorId;
	/**
	 * Unlike the other ID fields, the grade is an Integer.
	 */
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
}
