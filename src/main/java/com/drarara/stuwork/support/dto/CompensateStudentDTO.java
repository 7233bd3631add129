/*
 * Serializable holder. grade is text here while StudentDTO's grade is an Integer, so comparisons
 * need a conversion.
 */
package com.drarara.stuwork.support.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 基层就业补偿名单导入时校验用的在籍在校学生信息
 */
@Data
public class CompensateStudentDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String studentNo;

	private Long deptId;

	private String grade;

	private String trainingLevel;
}
