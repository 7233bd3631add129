/*
 * Department node of a counting tree with a student count, a limit count and major nodes as
 * children.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

import java.util.List;
/**
 * 带学生人数的组织机构树节点（院系）
 */
@Data
public class CounterDeptVO {
	private String id;
	private String parentId;
	private String title;
	private Integer userCount;
	private Integer limitUserCount;
	private List<CounterMajorVO> children;
}
