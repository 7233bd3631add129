/*
 * Describes one row of an EasyExcel sheet of international exchange students. Each field is bound
 * to a column by its header text and carries a Swagger label. Because equality calls the
 * superclass, fields inherited from ExcelTemplate are compared too.
 */
package com.drarara.stuwork.intl.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class IntlStudentTemplate extends ExcelTemplate {
	/**
	 * This header text starts with an asterisk, as do the name and foreign-language score headers,
	 * but the Swagger label does not, so the two must be edited separately.
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty("*姓名")
	private String studentName;

	@ApiModelProperty(value = "学院")
	@ExcelProperty("学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	@ExcelProperty("专业")
	private String majorName;

	@ApiModelProperty(value = "项目名称")
	@ExcelProperty(value = "项目名称")
	private String projectName;

	@ApiModelProperty(value = "立项批次")
	@ExcelProperty(value = "立项批次")
	private String batchName;

	@ApiModelProperty(value = "周期")
	@ExcelProperty(value = "周期")
	private String projectCycleName;

	@ApiModelProperty(value = "出访目的地")
	@ExcelProperty(value = "出访目的地")
	private String partnerCountryName;

	/**
	 * The score is kept as text, like every column here, so nothing converts or checks its number
	 * format.
	 */
	@ApiModelProperty(value = "外语成绩")
	@ExcelProperty(value = "*外语成绩")
	private String score;

	@ApiModelProperty(value = "绩点")
	@ExcelProperty(value = "绩点")
	private String credit;

	@ApiModelProperty(value = "放弃原因")
	@ExcelProperty(value = "放弃原因")
	private String abandonReason;

	/**
	 * Holds the status display name rather than a code.
	 */
	@ApiModelProperty(value = "审核状态")
	@ExcelProperty(value = "审核状态")
	private String approvalStatusName;

}
