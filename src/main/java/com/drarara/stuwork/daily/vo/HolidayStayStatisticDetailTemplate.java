/*
 * Describes one row of an EasyExcel export listing students who stay at school over a holiday,
 * with their department, study level, grade, major, dormitory, reason, stay date, counsellor and
 * mentor. Each written field becomes one column under a shared top header, and every value is
 * written as text because all fields are Strings.
 */
package com.drarara.stuwork.daily.vo;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "HolidayStayStatisticDetailVO对象", description = "HolidayStayStatisticDetailVO对象")
@ColumnWidth(20)
public class HolidayStayStatisticDetailTemplate {

	/**
	 * Carried for grouping or lookup but kept out of the sheet, so the first written column is the
	 * department name.
	 */
	@ExcelIgnore
	private String deptId;

	/**
	 * The two-element value makes a two-row header: the first string repeats on every column, so
	 * EasyExcel merges it into one title cell across the row, and the second string names the
	 * column.
	 */
	@ExcelProperty(value = {"留校学生人数详细","学院"})
	private String deptName;

	@ExcelProperty(value = {"留校学生人数详细","学号"})
	private String studentNo;

	@ExcelProperty(value = {"留校学生人数详细","姓名"})
	private String studentName;

	@ExcelProperty(value = {"留校学生人数详细","学历"})
	private String trainingLevel;

	@ExcelProperty(value = {"留校学生人数详细","年级"})
	private String grade;

	@ExcelProperty(value = {"留校学生人数详细","专业"})
	private String majorName;

	@ExcelProperty(value = {"留校学生人数详细","校区"})
	private String campusName;

	@ExcelProperty(value = {"留校学生人数详细","楼栋号"})
	private String buildingName;

	@ExcelProperty(value = {"留校学生人数详细","宿舍号"})
	private String roomName;

	@ExcelProperty(value = {"留校学生人数详细","留校原因"})
	private String reason;

	@ExcelProperty(value = {"留校学生人数详细","留校日期"})
	private String stayTime;

	@ExcelProperty(value = {"留校学生人数详细","辅导员"})
	private String teacherName;

	@ExcelProperty(value = {"留校学生人数详细","辅导员联系方式"})
	private String phone;

	@ExcelProperty(value = {"留校学生人数详细","导师"})
	private String mentorName;

	@ExcelProperty(value = {"留校学生人数详细","导师联系方式"})
	private String mentorPhone;

}
