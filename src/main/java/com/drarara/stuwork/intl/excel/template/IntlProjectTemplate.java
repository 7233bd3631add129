/*
 * Row model for reading and writing project records with EasyExcel, one instance per sheet row.
 * Fields marked ExcelProperty map to sheet columns whose header text must match the annotation
 * value. Fields marked ExcelIgnore, such as the ids and codes, are never read from or written to
 * the sheet, so they stay null after parsing unless code sets them.
 */
package com.drarara.stuwork.intl.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 「项目管理」的excel模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class IntlProjectTemplate extends ExcelTemplate {

	@ExcelProperty("*所属批次")
	@ApiModelProperty("所属批次")
	private String batchName;

	/**
	 * Holds a batch id next to the batchName column; nothing in this class links the two.
	 */
	@ExcelIgnore
	@ApiModelProperty("批次id")
	private Long batchId;

	@ExcelProperty("*项目名称")
	@ApiModelProperty("项目名称")
	private String projectName;

	@ExcelProperty("*项目周期")
	@ApiModelProperty("项目周期")
	private String projectCycleName;

	/**
	 * The sheet carries only projectCycleName, so this value has to be set separately.
	 */
	@ExcelIgnore
	@ApiModelProperty("项目周期")
	private String projectCycle;

	@ExcelProperty("*申报单位")
	@ApiModelProperty("申报单位")
	private String collegeName;

	@ExcelIgnore
	@ApiModelProperty("申报学院id")
	private String collegeId;

	/**
	 * On read, a date cell is turned into text with the pattern yyyy/MM/dd, which is a four-digit
	 * year and two-digit month and day, slash-separated.
	 */
	@ExcelProperty("*申报日期")
	@ApiModelProperty("申报日期")
	@DateTimeFormat("yyyy/MM/dd")
	private String applyTime;

	@ExcelProperty("*合作院校名称（中、英文）")
	@ApiModelProperty("合作院校名称（中、英文）")
	private String partnerName;

	@ExcelProperty("*合作国别")
	@ApiModelProperty("合作国别")
	private String partnerCountryName;

	@ExcelIgnore
	@ApiModelProperty("合作国别")
	private String partnerCountry;

	@ExcelProperty("*预期选派规模")
	@ApiModelProperty("预期选派规模")
	private String expectedScale;

	@ExcelProperty("*选派专业")
	@ApiModelProperty("选派专业")
	private String majorName;

	@ExcelProperty("*拟派出开始日期")
	@ApiModelProperty("拟派出开始日期")
	@DateTimeFormat("yyyy/MM/dd")
	private String startTime;

	@ExcelProperty("*拟派出结束日期")
	@ApiModelProperty("拟派出结束日期")
	@DateTimeFormat("yyyy/MM/dd")
	private String endTime;

	@ExcelProperty("*项目负责人工号")
	@ApiModelProperty("项目负责人工号")
	private String teacherNo;

	@ExcelIgnore
	@ApiModelProperty("teacherId")
	private Long teacherId;

	@ExcelProperty("*项目负责人电子邮箱")
	@ApiModelProperty("项目负责人电子邮箱")
	private String teacherEmail;

	@ExcelProperty("*项目负责人联系电话")
	@ApiModelProperty("项目负责人联系电话")
	private String teacherPhone;

	/**
	 * Unlike the earlier headers, these six cost headers have no leading asterisk, and numeric
	 * cells are read into BigDecimal.
	 */
	@ExcelProperty("人均费用")
	@ApiModelProperty("人均费用")
	private BigDecimal perCost;

	@ExcelProperty("人均院系资助")
	@ApiModelProperty("人均院系资助")
	private BigDecimal perCollegeSupport;

	@ExcelProperty("人均申请资助")
	@ApiModelProperty("人均申请资助")
	private BigDecimal perSupport;

	/**
	 * The totals are separate columns, and nothing here derives them from the per-person values.
	 */
	@ExcelProperty("院系总费用")
	@ApiModelProperty("院系总费用")
	private BigDecimal totalCost;

	@ExcelProperty("院系资助费用")
	@ApiModelProperty("院系资助费用")
	private BigDecimal totalCollegeSupport;

	@ExcelProperty("院系申请资助")
	@ApiModelProperty("院系申请资助")
	private BigDecimal totalSupport;

}
