/*
 * Defines one row of the Excel export for Xfzrx insurance records, used by EasyExcel. Each field
 * becomes one column, with its header text taken from @ExcelProperty and its width from
 * @ColumnWidth. Every value is a String, so the insured amount is written as text and not as a
 * number. No index is set on any column, so the columns follow the declared field order.
 * StuworkInsuranceXfzrxMapper.getExportData returns rows of this type.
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
public class XfzrxExportTemplate extends ExcelTemplate {

	/**
	 * 参保状态
	 */
	@ApiModelProperty(value = "参保状态")
	@ExcelProperty(value = "参保状态")
	@ColumnWidth(value = 15)
	private String status;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "学号")
	@ColumnWidth(value = 15)
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	@ColumnWidth(value = 15)
	private String studentName;
	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	@ExcelProperty(value = "身份证号")
	@ColumnWidth(value = 22)
	private String studentIDCard;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "班级")
	@ColumnWidth(value = 25)
	private String studentClass;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = "学年")
	@ColumnWidth(value = 17)
	private String insureSchoolYear;
	/**
	 * 参保金额
	 */
	@ApiModelProperty(value = "参保金额")
	@ExcelProperty(value = "参保金额")
	@ColumnWidth(value = 12)
	private String insureAmount;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@ExcelProperty(value = "备注")
	@ColumnWidth(value = 26)
	private String remark;


}
