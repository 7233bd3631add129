/*
 * Student name with department, major and class names for display.
 */
package com.drarara.basedata.vo;

import lombok.Data;

/**
 * 学生简要信息
 */
@Data
public class StuVO {

	private String studentName;
	private String deptName;
	private String majorName;
	private String className;
}
