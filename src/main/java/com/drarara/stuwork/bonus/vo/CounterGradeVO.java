/*
 * Grade node of the counting tree, with no children, carrying its own student count and limit
 * count.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

/**
 * 带学生人数的组织机构树节点（年级）
 */
@Data
public class CounterGradeVO {
	private String id;
	private String parentId;
	private String title;
	private Integer userCount;
	private Integer limitUserCount;
}
