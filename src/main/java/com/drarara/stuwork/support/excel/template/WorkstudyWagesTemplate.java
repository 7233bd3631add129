package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 岗位工资发放管理 excel模板
 */
@Data
@EqualsAndHashCode(callSuper=true)
public class WorkstudyWagesTemplate extends ExcelTemplate {

	/**
	* 发放月份
	*/
	@ApiModelProperty(value = "发放月份")
	@ExcelProperty("*发放月份")
	private String wagesMonths;
	/**
	* 学号
	*/
	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;
	/**
	* 姓名
	*/
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;
	/**
	* 工时
	*/
	@ApiModelProperty(value = "工时")
	@ExcelProperty("*工时")
	private String workHours;
	/**
	* 实发工资
	*/
	@ApiModelProperty(value = "实发工资")
	@ExcelProperty("*实发工资")
	private String netPayment;
	/**
	* 岗位名称
	*/
	@ApiModelProperty(value = "岗位名称")
	@ExcelProperty("*岗位名称")
	private String postName;
	/**
	* 用岗单位
	*/
	@ApiModelProperty(value = "用岗单位")
	@ExcelProperty("*用岗单位")
	private String deptName;
	/**
	* 学年
	*/
	@ApiModelProperty(value = "学年")
	@ExcelProperty("*学年")
	private String schoolYear;

	/**
	 * 上岗学生ID
	 */
	@ApiModelProperty(value = "上岗学生ID")
	@ExcelIgnore
	private Long workstudentId;

}
