/*
 * Defines the row layout for exporting personal honor records with EasyExcel. Each annotated field
 * becomes a column titled by its @ExcelProperty text, the class-level @ColumnWidth sets every
 * column to width 30, and Lombok @Data generates the accessors used to populate rows.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 导出个人荣誉模板
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ColumnWidth(30)
public class ExportPersonalHonorTemplate extends ExcelTemplate {
	/**
	 * Because callSuper is false, equals and hashCode compare only the fields declared in this
	 * class and ignore those inherited from ExcelTemplate.
	 */
	@ApiModelProperty(value = "评定学年")
	@ExcelProperty(value = "评定学年")
	private String evaluateYear;
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "学号")
	private String account;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String accountName;
	@ApiModelProperty(value = "性别")
	@ExcelProperty(value = "性别")
	private String sexName;
	/**
	 * These four fields lack the private modifier, but Lombok still generates their getters and
	 * setters, and EasyExcel exports them like the other columns.
	 */
	@ApiModelProperty(value = "学生类别")
	@ExcelProperty(value = "学生类别")
	String studentTypeName;
	@ApiModelProperty(value = "培养层次")
	@ExcelProperty(value = "培养层次")
	String trainingLevelName;
	@ApiModelProperty(value = "培养方式")
	@ExcelProperty(value = "培养方式")
	String trainingModeName;
	@ApiModelProperty(value = "学习形式")
	@ExcelProperty(value = "学习形式")
	String studyModeName;
	@ApiModelProperty(value = "学院")
	@ExcelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "年级")
	@ExcelProperty(value = "年级")
	private String gradeId;
	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "班级")
	private String className;
	/**
	 * Held as a String, so the value is written as text rather than converted to a number.
	 */
	@ApiModelProperty(value = "身份证号")
	@ExcelProperty(value = "身份证号")
	private String idCard;
	@ApiModelProperty(value = "荣誉称号")
	@ExcelProperty(value = "荣誉称号")
	private String honorName;
	@ApiModelProperty(value = "荣誉级别")
	@ExcelProperty(value = "荣誉级别")
	private String honorLevelName;
	@ApiModelProperty(value = "荣誉等级")
	@ExcelProperty(value = "荣誉等级")
	private String honorTypeGradeName;
	@ApiModelProperty(value = "撤销原因")
	@ExcelProperty(value = "撤销原因")
	private String rescindReason;
	/**
	 * The date is a String, so its display format is set by whatever code fills the row.
	 */
	@ApiModelProperty(value = "撤销日期")
	@ExcelProperty(value = "撤销日期")
	private String rescindDate;
	@ApiModelProperty(value = "撤销操作人")
	@ExcelProperty(value = "撤销操作人")
	private String rescindUserName;
	@ApiModelProperty(value = "审核状态")
	@ExcelProperty(value = "审核状态")
	private String applyStatus;
	@ApiModelProperty(value = "撤销状态")
	@ExcelProperty(value = "撤销状态")
	private String rescindStatus;

}
