/*
 * Flat row carrying department, major and grade columns together, the same levels the Counter tree
 * nodes nest.
 */
package com.drarara.stuwork.honor.vo;

import lombok.Data;

/**
 * 组织机构树查询的一行：一个院系一个专业一个年级的学生人数
 */
@Data
public class TempTreeVO {
	private String parentId;
	private String deptId;
	private String deptName;
	private String majorId;
	private String majorName;
	private String grade;
	private Integer userCount;
}
