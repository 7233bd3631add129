/*
 * Row model that EasyExcel reads personal honor imports into. The four text columns bind to fields
 * by their header text, asterisk included. The ID fields carry @ExcelIgnore, so they are never
 * read from the sheet and stay null after a read. Lombok generates the accessors, and equality
 * includes the inherited ExcelTemplate fields.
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
 * @description: 导入个人荣誉
 **/

@EqualsAndHashCode(callSuper = true)
@ColumnWidth(30)
@Data
public class ImportPersonalHonorTemplate extends ExcelTemplate {
	@ApiModelProperty("*学号")
	@ExcelProperty("*学号")
	private String account;
	@ApiModelProperty("姓名")
	@ExcelProperty("姓名")
	private String accountName;
	@ApiModelProperty("*个人荣誉名称")
	@ExcelProperty("*个人荣誉名称")
	private String honorName;
	@ApiModelProperty("*评定学年")
	@ExcelProperty("*评定学年")
	private String evaluateYear;

	@ApiModelProperty("荣誉ID")
	@ExcelProperty("荣誉ID")
	@ExcelIgnore
	private Long honorId;
	@ApiModelProperty("部门ID")
	@ExcelProperty("部门ID")
	@ExcelIgnore
	private Long deptId;
	@ApiModelProperty("专业ID")
	@ExcelProperty("专业ID")
	@ExcelIgnore
	private Long majorId;
	@ApiModelProperty("班级ID")
	@ExcelProperty("班级ID")
	@ExcelIgnore
	private Long classId;
	@ApiModelProperty("年级")
	@ExcelProperty("年级")
	@ExcelIgnore
	private Integer gradeId;
}
