/*
 * Holds one row of an allowance-apply import. EasyExcel binds the sheet columns named in
 * @ExcelProperty to the String fields. The @ExcelIgnore Long ids are skipped when reading and
 * writing, so they stay null until other code sets them. Lombok adds accessors, and equality that
 * includes the ExcelTemplate fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel导入解析类
 *
 * @ClassName AllowanceApplyDetailTemplate
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AllowanceApplyDetailTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = ("*学年"))
	private String schoolYear;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = ("*学号"))
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = ("姓名"))
	private String studentName;

	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty(value = "困难补助批次")
	@ExcelProperty(value = "*批次")
	private String batchName;

	@ApiModelProperty(value = "批次ID")
	@ExcelIgnore
	private Long batchId;

	@ApiModelProperty(value = "困难补助项目")
	@ExcelProperty("*困难补助项目")
	private String itemName;

	@ApiModelProperty(value = "项目ID")
	@ExcelIgnore
	private Long itemId;

	/**
	 * This field and allowanceGradeId share the same ApiModelProperty label, but only this text
	 * field is bound to a sheet column.
	 */
	@ApiModelProperty(value = "认定等级")
	@ExcelProperty("认定等级")
	private String allowanceGradeName;

	@ApiModelProperty(value = "目的地")
	@ExcelProperty("目的地")
	private String destination;

	@ApiModelProperty(value = "认定等级")
	@ExcelIgnore
	private Long allowanceGradeId;

	/**
	 * The amount is bound as a String, so the cell is kept as text and no numeric conversion is
	 * done in this class.
	 */
	@ApiModelProperty(value = "认定金额")
	@ExcelProperty("认定金额")
	private String allowanceAmount;

}
