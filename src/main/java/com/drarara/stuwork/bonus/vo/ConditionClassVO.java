/*
 * Class leaf of the nomination organization tree, linked to the node above it through parentId.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

/**
 * 提名组织机构树节点（班级）
 */
@Data
public class ConditionClassVO {
	private String id;
	private String title;
	private String parentId;
}
