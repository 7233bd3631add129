/*
 * Defines one row of the insured-student Excel export, where each String field becomes a column
 * headed by its @ExcelProperty text. With no index or order given, EasyExcel lays columns out in
 * field declaration order, so reordering fields reorders the sheet. Lombok generates accessors,
 * and equals/hashCode that include the superclass fields.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工参保学生管理 导出模版
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsuranceStudentExportTemplate对象", description = "学工参保学生管理")
public class InsuranceStudentExportNewTemplate extends ExcelTemplate {

	/**
	 * Kept as a String, so the row number is written as text and must be filled by the caller.
	 */
	@ExcelProperty("序号")
	private String rownum;

	@ExcelProperty("姓名")
	private String studentName;

	@ExcelProperty("证件类型")
	private String idType;

	@ExcelProperty("证件号(18位)")
	private String idCard;

	@ExcelProperty("证件有效期")
	private String idValidity;

	@ExcelProperty("原户籍地（入学前原户籍所在地；XX省/市）")
	private String originalRegisteredResidence;

	/**
	 * The header asks for YYYYMMDD, so the caller must format the date before setting it; no
	 * conversion happens here.
	 */
	@ExcelProperty("出生日期（YYYYMMDD）")
	private String birthdayStr;

	@ExcelProperty("民族")
	private String nation;

	@ExcelProperty("性别")
	private String sex;

	@ExcelProperty("学院")
	private String deptName;

	@ExcelProperty("专业")
	private String majorName;

	@ExcelProperty("学号")
	private String studentNo;

	@ExcelProperty("学历")
	private String education;

	@ExcelProperty("总分校编码")
	private String mainBranchCode;

	/**
	 * Same caller-formatted YYYYMMDD text as the birth date.
	 */
	@ExcelProperty("入学日期（YYYYMMDD）")
	private String enrollDateStr;

	@ExcelProperty("学籍状态")
	private String studentState;

	@ExcelProperty("联系地址")
	private String contactAddr;

	@ExcelProperty("联系邮编")
	private String contactZipCode;

	@ExcelProperty("联系电话")
	private String contactPhone;

	@ExcelProperty("参保意愿")
	private String insuranceStatus;

	@ExcelProperty("备注")
	private String bz;

}
