/*
 * Major node of the nomination tree, holding grade nodes as children and carrying parentName
 * alongside parentId.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

import java.util.List;
/**
 * 提名组织机构树节点（专业）
 */
@Data
public class ConditionMajorVO {
	private String id;
	private String title;
	private String parentId;
	private String parentName;
	private List<ConditionGradeVO> children;
}
