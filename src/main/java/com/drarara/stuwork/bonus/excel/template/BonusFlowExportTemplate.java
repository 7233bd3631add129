/*
 * Describes one row of an EasyExcel export of bonus flow records, extending ExcelTemplate, with
 * each annotated String field becoming a column under its Chinese header. Lombok generates the
 * accessors, and its equality also compares the superclass fields.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 流程导出模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BonusFlowExportTemplate extends ExcelTemplate {

	/**
	 * With no index or order attributes, columns follow field declaration order, so moving a field
	 * moves its column in the sheet.
	 */
	@ExcelProperty("流程状态")
	private String statusName;

	@ExcelProperty("当前节点")
	private String nodeName;

	@ExcelProperty("审核结果")
	private String operation;

	@ExcelProperty("学年")
	private String schoolYearName;

	@ExcelProperty("学期")
	private String schoolTermName;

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

	@ExcelProperty("民族")
	private String nationName;

	@ExcelProperty("性别")
	private String sexName;

	@ExcelProperty("身份证号")
	private String idCard;

	@ExcelProperty("政治面貌")
	private String politicsName;

	@ExcelProperty("认定等级")
	private String rankName;

	@ExcelProperty("联系电话")
	private String phone;

	@ExcelProperty("学生状态")
	private String studentStatusName;

	@ExcelProperty("是否在籍")
	private String isAbsentee;

	@ExcelIgnore
	@ExcelProperty("流程ID")
	private String processId;

}
