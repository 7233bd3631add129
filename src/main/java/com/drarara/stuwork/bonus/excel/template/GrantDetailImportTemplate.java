package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金发放明细导入模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GrantDetailImportTemplate对象", description = "助学金发放明细导入")
public class GrantDetailImportTemplate extends ExcelTemplate {
	/**
	 * 姓名
	 */
	@ExcelProperty("*姓名")
	private String studentName;
	/**
	 * 学号
	 */
	@ExcelProperty("*学号")
	private String studentNo;
	/**
	 * 申请时间
	 */
	@ExcelProperty("申请时间")
	private String applyTime;
	/**
	 * 发放年度
	 */
	@ExcelProperty("*发放年度")
	private String grantYear;
	/**
	 * 发放月份
	 */
	@ExcelProperty("*发放月份")
	private String grantMonth;
	/**
	 * 发放金额
	 */
	@ExcelProperty("*发放金额")
	private String grantAmount;
	/**
	 * 发放时间
	 */
	@ExcelProperty("*发放时间")
	private String grantTime;
	/**
	 * 备注
	 */
	@ExcelProperty("备注")
	private String note;
	/**
	 * 学生id
	 */
	@ExcelIgnore
	private Long studentId;

}
