package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难补助认定金额Excel导入模板类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AllowanceNominateRangeTemplate extends ExcelTemplate {

	/**
	 * 学年
	 */
	@ApiModelProperty("学年")
	@ExcelProperty("*学年")
	@ExcelIgnore
	private String schoolYear;


	/**
	 * 学生学号
	 */
	@ApiModelProperty("学号")
	@ExcelProperty("*学号")
	private String studentNo;


	/**
	 * 学生姓名
	 */
	@ApiModelProperty("姓名")
	@ExcelProperty("姓名")
	private String studentName;

	/**
	 * 学生
	 */
	@ApiModelProperty("学生ID")
	@ExcelIgnore
	private Long studentId;


	/**
	 * 批次名称
	 */
	@ApiModelProperty("困难补助批次")
	@ExcelProperty("*批次")
	private String batchName;

	/**
	 * 批次
	 */
	@ApiModelProperty("批次ID")
	@ExcelIgnore
	private Long batchId;


	/**
	 * 项目
	 */
	@ApiModelProperty("困难补助项目")
	@ExcelProperty("*困难补助项目")
	private String itemName;

	/**
	 * 项目Id
	 */
	@ApiModelProperty("项目ID")
	@ExcelIgnore
	private Long itemId;


	/**
	 * 认定等级名称
	 */
	@ApiModelProperty("认定等级")
	@ExcelProperty("*认定等级")
	@ExcelIgnore
	private String allowanceGradeName;


	/**
	 * 认定等级Id
	 */
	@ApiModelProperty("认定等级")
	@ExcelIgnore
	private Long allowanceGradeId;


	/**
	 * 认定金额
	 */
	@ApiModelProperty("认定金额")
	@ExcelProperty("*认定金额")
	private String allowanceAmount;

}
