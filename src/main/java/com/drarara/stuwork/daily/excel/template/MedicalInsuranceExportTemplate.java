/*
 * Describes one row of the medical insurance export spreadsheet: EasyExcel writes each String
 * field as a column headed by the text in its @ExcelProperty annotation. Every field holds display
 * text rather than codes or numbers, so values such as the payment amount or the low-income and
 * disability flags must already be strings when a row is filled. No annotation sets an index, so
 * columns follow the order in which the fields are declared.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MedicalInsuranceExportTemplate对象", description = "学工医疗保险管理")
public class MedicalInsuranceExportTemplate extends ExcelTemplate {
	/**
	 * 居民类型
	 */
	@ExcelProperty("居民类型")
	private String residentType;
	/**
	 * 学号
	 */
	@ExcelProperty("学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ExcelProperty("姓名")
	private String studentName;
	/**
	 * 流程状态
	 */
	@ExcelProperty("流程状态")
	private String approvalStatus;
	/**
	 * 审批状态
	 */
	@ExcelProperty("审批状态")
	private String status;
	/**
	 * 批次名称
	 */
	@ExcelProperty("批次名称")
	private String batchName;
	/**
	 * 申请学年
	 */
	@ExcelProperty("申请学年")
	private String schoolYearName;
	/**
	 * 低保标志
	 */
	@ExcelProperty("低保标志")
	private String isBasicAllowanceName;
	/**
	 * 低保证号
	 */
	@ExcelProperty("低保证号")
	private String basicAllowanceNumber;
	/**
	 * 重残标志
	 */
	@ExcelProperty("重残标志")
	private String isDeformityName;
	/**
	 * 重残证编号
	 */
	@ExcelProperty("重残证编号")
	private String deformityLisenceNumber;
	/**
	 * 失地农村标志
	 */
	@ExcelProperty("失地农村标志")
	private String isLoseFarmName;
	/**
	 * 缴费金额
	 */
	@ExcelProperty("缴费金额")
	private String payment;
	/**
	 * 申请理由
	 */
	@ExcelProperty("申请理由")
	private String reason;
	/**
	 * 院系
	 */
	@ExcelProperty("院系")
	private String deptName;
	/**
	 * 专业
	 */
	@ExcelProperty("专业")
	private String majorName;
	/**
	 * 年级
	 */
	@ExcelProperty("年级")
	private String grade;
	/**
	 * 班级
	 */
	@ExcelProperty("班级")
	private String className;
	/**
	 * 性别
	 */
	@ExcelProperty("性别")
	private String sexName;
	/**
	 * 身份证号
	 */
	@ExcelProperty("身份证号")
	private String idCard;
	/**
	 * 民族
	 */
	@ExcelProperty("民族")
	private String nationName;
	/**
	 * 入学年度
	 */
	@ExcelProperty("入学年度")
	private String enrollmentYear;
	/**
	 * 毕业年度
	 */
	@ExcelProperty("毕业年度")
	private String expectedGraduationYear;
	/**
	 * 辅导员名字
	 */
	@ExcelProperty("辅导员名字")
	private String tutorName;
	/**
	 * 辅导员电话
	 */
	@ExcelProperty("辅导员电话")
	private String tutorPhone;
	/**
	 * 开户银行
	 */
	@ExcelProperty("开户银行")
	private String bankName;
	/**
	 * 开户卡号
	 */
	@ExcelProperty("开户卡号")
	private String bankNumber;
	/**
	 * 户口性质
	 */
	@ExcelProperty("户口性质")
	private String householdTypeName;
	/**
	 * 户口所在地
	 */
	@ExcelProperty("户口所在地")
	private String householdPlaceName;
	/**
	 * 现居住详细地址
	 */
	@ExcelProperty("现居住详细地址")
	private String residentialDetailAddress;
	/**
	 * 健康状况
	 */
	@ExcelProperty("健康状况")
	private String healthStatusName;
	/**
	 * 婚姻状况
	 */
	@ExcelProperty("婚姻状况")
	private String maritalStatusName;

}
