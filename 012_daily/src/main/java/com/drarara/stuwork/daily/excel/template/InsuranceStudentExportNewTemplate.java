package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description:  学工参保学生管理导出excel模板
 *
 */
@Data
@ApiModel(value = "InsuranceStudentExportTemplate对象", description = "学工参保学生管理")
@EqualsAndHashCode(callSuper = true)
public class InsuranceStudentExportNewTemplate extends ExcelTemplate {
	/**
	 * 姓名
	 */
	@ExcelProperty("姓名")
	private String studentName;
	/**
	 * 证件类型
	 */
	@ExcelProperty("证件类型")
	private String idType;
	/**
	 * 证件号码
	 */
	@ExcelProperty("证件号(18位)")
	private String idCard;

	/**
	 * 原户籍地
	 */
	@ExcelProperty("原户籍地")
	private String originalRegisteredResidence;

	/**
	 * 出生日期
	 */
	@ExcelProperty("出生日期")
	private String birthdayStr;

	/**
	 * 民族
	 */
	@ExcelProperty("民族")
	private String nation;
	/**
	 * 性别
	 */
	@ExcelProperty("性别")
	private String sex;
	/**
	 * 学生院系
	 */
	@ExcelProperty("院系")
	private String deptName;
	/**
	 * 学生专业
	 */
	@ExcelProperty("专业")
	private String majorName;
	/**
	 * 学号
	 */
	@ExcelProperty("学号")
	private String studentNo;
	/**
	 * 学历
	 */
	@ExcelProperty("学历")
	private String education;
	/**
	 * 总分校编码
	 */
	@ExcelProperty("总分校编码")
	private String mainBranchCode;

	/**
	 * 入学日期
	 */
	@ExcelProperty("入学日期")
	private String enrollDateStr;
	/**
	 * 学籍状态
	 */
	@ExcelProperty("学籍状态")
	private String studentState;
	/**
	 * 联系地址
	 */
	@ExcelProperty("联系地址")
	private String contactAddr;
	/**
	 * 联系邮编
	 */
	@ExcelProperty("联系邮编")
	private String contactZipCode;
	/**
	 * 联系电话
	 */
	@ExcelProperty("联系电话")
	private String contactPhone;
	/**
	 * 参保意愿
	 */
	@ExcelProperty("参保意愿")
	private String insuranceStatus;
	/**
	 * 备注
	 */
	@ExcelProperty("备注")
	private String bz;
}
