/*
 * Holds one row of a key-attention student spreadsheet, with each String field bound through
 * @ExcelProperty to the column header in its value. All eight headers carry the * prefix that
 * marks required columns. Lombok @Data generates accessors, and equals/hashCode also compare the
 * ExcelTemplate parent's fields.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class EmphasisStudentTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "*姓名")
	private String studentName;

	/**
	 * Several types may share one cell, separated by commas as the header states, and they are
	 * stored here as one unsplit string.
	 */
	@ApiModelProperty(value = "关注类型")
	@ExcelProperty(value = "*关注类型,多个类型以“,”分隔")
	private String attentionType;

	@ApiModelProperty(value = "关注日期")
	@ExcelProperty(value = "*关注日期")
	private String attentionDate;

	@ApiModelProperty(value = "情况描述")
	@ExcelProperty(value = "*情况描述")
	private String situationDescription;

	@ApiModelProperty(value = "采取措施")
	@ExcelProperty(value = "*采取措施")
	private String takeMeasures;

	@ApiModelProperty(value = "建档学年")
	@ExcelProperty(value = "*建档学年")
	private String schoolYear;

	@ApiModelProperty(value = "建档学期")
	@ExcelProperty(value = "*建档学期")
	private String schoolTerm;

}
