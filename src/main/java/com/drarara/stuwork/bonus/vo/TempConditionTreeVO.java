/*
 * One flat row of department, major, grade and class ids and names, read from a tree query.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

/**
 * 提名组织机构树查询的一行：院系、专业、年级、班级
 */
@Data
public class TempConditionTreeVO {
	private String deptId;
	private String deptName;
	private String majorId;
	private String majorName;
	private String grade;
	private String classId;
	private String className;
}
