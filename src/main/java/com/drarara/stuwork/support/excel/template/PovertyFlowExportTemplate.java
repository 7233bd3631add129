/*
 * Describes one row of an approval-flow export for poverty-level records, holding display names
 * rather than codes. EasyExcel writes the annotated String fields as columns in declaration order,
 * because no index is given, so moving a field moves its column in the sheet. Lombok supplies
 * accessors and an equals/hashCode that covers the ExcelTemplate parent's fields too.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PovertyFlowExportTemplate extends ExcelTemplate {
	/**
	 * 流程状态
 	 */
	@ExcelProperty("流程状态")
	private String statusName;
	/**
	 * 节点
	 */
	@ExcelProperty("当前节点")
	private String nodeName;
	/**
	 * 操作
	 */
	@ExcelProperty("审核结果")
	private String operation;
	/**
	 * 学年
	 */
	@ExcelProperty("学年")
	private String schoolYearName;
	/**
	 * 学期
	 */
	@ExcelProperty("学期")
	private String schoolTermName;

	@ExcelProperty("姓名")
	private String studentName;

	@ExcelProperty("学号")
	private String studentNo;
	/**
	 * 学院
	 */
	@ExcelProperty("学院")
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
	 * 民族
	 */
	@ExcelProperty("民族")
	private String nationName;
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
	 * 政治面貌
	 */
	@ExcelProperty("政治面貌")
	private String politicsName;
	/**
	 * 户口性质
	 */
	@ExcelProperty("户口性质")
	private String houseHoldName;
	/**
	 * 认定等级
	 */
	@ExcelProperty("认定等级")
	private String povertyLevelName;
	/**
	 * 联系电话
	 */
	@ExcelProperty("联系电话")
	private String phone;
	/**
	 * 学生状态
	 */
	@ExcelProperty("学生状态")
	private String studentStatusName;
	/**
	 * 是否在籍
	 */
	@ExcelProperty("是否在籍")
	private String isAbsentee;

	/**
	 * ExcelIgnore keeps the flow id out of the sheet even though a header name is set, so it only
	 * travels with the row object in code.
	 */
	@ExcelIgnore
	@ExcelProperty("流程ID")
	private String flowId;
}
