/*
 * Flat student record joining identity, department, major, class, grade and bank card fields;
 * lombok generates accessors, equality and toString for all of them.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

/**
 * 可操作的学生（学号、姓名、院系、专业、班级、年级与银行卡信息）
 */
@Data
public class VBaseStudentVO {
	private String id;
	private String studentNo;
	private String studentName;
	private String idCard;
	private String deptId;
	private String deptName;
	private String majorId;
	private String majorName;
	private String classId;
	private String className;
	private String grade;
	private String bankName;
	private String bankNumber;
}
