/*
 * Holds one major node of an organization tree, with its student counts and its grade children.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

import java.util.List;
/**
 * 带学生人数的组织机构树节点（专业）
 */
@Data
public class CounterMajorVO {
	private String id;
	private String parentId;
	private String title;
	private Integer userCount;
	private Integer limitUserCount;
	private List<CounterGradeVO> children;
}
