/*
 * Describes one row of a personal honor import sheet for EasyExcel. The six columns without
 * @ExcelIgnore hold the names and text a user enters. The ID fields marked @ExcelIgnore are not
 * read from the sheet and stay null until other code sets them. @ColumnWidth(30) gives every
 * written column a width of 30, and Lombok's equality also covers fields inherited from
 * ExcelTemplate.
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
 * 导入荣誉信息模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ColumnWidth(30)
public class ImportPersonalHonorTemplate extends ExcelTemplate {

	/**
	 * The leading asterisk is part of the header text, so a header cell written from this class
	 * shows it as well.
	 */
	@ApiModelProperty(value = "*评定学年")
	@ExcelProperty(value = "*评定学年")
	private String evaluateYear;

	@ApiModelProperty(value = "*批次")
	@ExcelProperty(value = "*批次")
	private String honorBatchName;

	@ApiModelProperty(value = "*学号")
	@ExcelProperty(value = "*学号")
	private String account;

	@ApiModelProperty(value = "*姓名")
	@ExcelProperty(value = "*姓名")
	private String accountName;

	@ApiModelProperty(value = "*个人荣誉名称")
	@ExcelProperty(value = "*个人荣誉名称")
	private String honorName;

	@ApiModelProperty(value = "荣誉等级")
	@ExcelProperty(value = "荣誉等级")
	private String honorTypeGradeName;

	@ApiModelProperty(value = "荣誉ID")
	@ExcelProperty(value = "荣誉ID")
	@ExcelIgnore
	private Long honorId;

	@ApiModelProperty(value = "部门ID")
	@ExcelProperty(value = "部门ID")
	@ExcelIgnore
	private Long deptId;

	@ApiModelProperty(value = "专业ID")
	@ExcelProperty(value = "专业ID")
	@ExcelIgnore
	private Long majorId;

	@ApiModelProperty(value = "班级ID")
	@ExcelProperty(value = "班级ID")
	@ExcelIgnore
	private Long classId;

	/**
	 * Unlike the other ID fields, this one is an Integer rather than a Long.
	 */
	@ApiModelProperty(value = "年级")
	@ExcelProperty(value = "年级")
	@ExcelIgnore
	private Integer gradeId;

	@ApiModelProperty(value = "批次ID")
	@ExcelProperty(value = "批次ID")
	@ExcelIgnore
	private Long honorBatchId;

	@ApiModelProperty(value = "荣誉等级ID")
	@ExcelProperty(value = "荣誉等级ID")
	@ExcelIgnore
	private Long honorTypeGrade;

}
