/*
 * Flat row for exporting the academic support table: student, department and class names, grade,
 * year and term, plus the first and second support levels with their reasons.
 */
package com.drarara.stuwork.academic.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 学业帮扶表导出数据
 */
@Data
public class AcademicSupTemplateVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String studentNo;
	private String studentName;
	private String deptName;
	private String className;
	private String grade;
	private String schoolYear;
	private String schoolTerm;
	private String firstLevel;
	private String firstReason;
	private String secondLevel;
	private String secondReason;
}
