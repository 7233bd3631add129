/*
 * Student entity plus department, major and class names for display, and Lombok equality includes
 * the inherited Student fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Student;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生视图
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentVO extends Student {

	private static final long serialVersionUID = 1L;

	private String deptName;
	private String majorName;
	private String className;
}
