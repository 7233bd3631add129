/*
 * Describes one row of an Excel export of insurance records with student demographic and enrolment
 * columns. Each field's header comes from @ExcelProperty and its width from @ColumnWidth, and the
 * columns follow the order in which the fields are declared. All values are Strings and are
 * written as given. Lombok supplies the accessors and an equality that includes ExcelTemplate's
 * fields.
 */
package com.drarara.stuwork.insurance.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SybxpaxExportTemplate extends ExcelTemplate {
	@ApiModelProperty(value = "参保状态")
	@ExcelProperty("参保状态")
	@ColumnWidth(15)
	private String status;
	@ApiModelProperty(value = "学号")
	@ExcelProperty("学号")
	@ColumnWidth(15)
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	@ColumnWidth(15)
	private String studentName;
	@ApiModelProperty(value = "性别")
	@ExcelProperty("性别")
	@ColumnWidth(10)
	private String studentSex;
	@ApiModelProperty(value = "身份证号")
	@ExcelProperty("身份证号")
	@ColumnWidth(22)
	private String studentIDCard;
	@ApiModelProperty(value = "学院")
	@ExcelProperty("学院")
	@ColumnWidth(25)
	private String studentDept;
	@ApiModelProperty(value = "专业")
	@ExcelProperty("专业")
	@ColumnWidth(25)
	private String studentMajor;
	@ApiModelProperty(value = "班级")
	@ExcelProperty("班级")
	@ColumnWidth(25)
	private String studentClass;
	@ApiModelProperty(value = "学年")
	@ExcelProperty("学年")
	@ColumnWidth(17)
	private String insureSchoolYear;
	@ApiModelProperty(value = "学制")
	@ExcelProperty("学制")
	@ColumnWidth(10)
	private String studentEduSystem;
	/**
	 * Kept as a String, the amount is written as text in whatever format the caller supplies, not
	 * as a numeric cell.
	 */
	@ApiModelProperty(value = "参保金额")
	@ExcelProperty("参保金额")
	@ColumnWidth(12)
	private String insureAmount;
}
