/*
 * Holds one row of a scholarship wrong-account spreadsheet, with each field bound through
 * @ExcelProperty to the column header in its value. Headers prefixed with * are shown as required,
 * while phone and wrong reason are optional. Lombok @Data supplies accessors, and equals/hashCode
 * include the ExcelTemplate parent's fields.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BonusWrongTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = "*学年")
	private String schoolYear;

	@ApiModelProperty(value = "奖学金种类")
	@ExcelProperty(value = "*奖学金种类")
	private String bonusType;

	@ApiModelProperty(value = "错账记录")
	@ExcelProperty(value = "*错账记录")
	private String wrongRecord;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "*姓名")
	private String name;

	@ApiModelProperty(value = "身份证号")
	@ExcelProperty(value = "*身份证号")
	private String idNo;

	@ApiModelProperty(value = "银行卡号")
	@ExcelProperty(value = "*银行卡号")
	private String wrongBankNo;

	/**
	 * Kept as raw cell text, so any numeric parsing happens wherever the row is used.
	 */
	@ApiModelProperty(value = "应发金额")
	@ExcelProperty(value = "*应发金额")
	private String totalAmount;

	@ApiModelProperty(value = "联系电话")
	@ExcelProperty(value = "联系电话")
	private String phone;

	@ApiModelProperty(value = "错账原因")
	@ExcelProperty(value = "错账原因")
	private String wrongReason;

}
