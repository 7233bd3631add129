/*
 * Describes one row of an exported sheet of award review flow records, written by EasyExcel with
 * each @ExcelProperty text as a column header. Lombok generates the accessors, and equality also
 * compares fields inherited from ExcelTemplate.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 获奖审核流程数据Excel类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HonorFlowExportTemplate extends ExcelTemplate {

	@ExcelProperty("流程状态")
	private String statusName;

	@ExcelProperty("当前节点")
	private String nodeName;

	@ExcelProperty("审核结果")
	private String operation;

	@ExcelProperty("荣誉称号")
	private String honorName;

	@ExcelProperty("姓名")
	private String studentName;

	@ExcelProperty("学号")
	private String studentNo;

	@ExcelProperty("学院")
	private String deptName;

	@ExcelProperty("专业")
	private String majorName;

	@ExcelProperty("年级")
	private String grade;

	@ExcelProperty("班级")
	private String className;

	@ExcelProperty("荣誉等级")
	private String honorTypeGradeName;

	@ExcelProperty("荣誉级别")
	private String levelName;

	@ExcelIgnore
	@ExcelProperty("流程ID")
	private String flowId;
}
