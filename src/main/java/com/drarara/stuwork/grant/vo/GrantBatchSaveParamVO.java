/*
 * Request body for saving new grant batches from an item tree.
 */
package com.drarara.stuwork.grant.vo;

import java.util.List;

import lombok.Data;

@Data
public class GrantBatchSaveParamVO {

	// 新增批次树
	private List<GrantItemTreeVO> treeVOList;

	// 是否是按班级拆分
	private Integer isSplit;

}
