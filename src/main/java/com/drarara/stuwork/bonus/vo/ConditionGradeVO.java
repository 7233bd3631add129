/*
 * Grade node of the nomination tree, holding its class nodes as children and linked upward through
 * parentId.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

import java.util.List;
/**
 * 提名组织机构树节点（年级）
 */
@Data
public class ConditionGradeVO {
	private String id;
	private String title;
	private String parentId;
	private List<ConditionClassVO> children;
}
