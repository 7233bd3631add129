/*
 * Adds a parent name, item type, level and school year to the generic tree node from TreeNodeExt,
 * so grant items can be returned as a tree.
 */
package com.drarara.stuwork.grant.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import org.springblade.core.tool.node.TreeNodeExt;

/**
 * 发放项目表树VO
*/
@Data
@ApiModel(value = "GrantItemTreeVO对象", description = "发放项目树")
public class GrantItemTreeVO extends TreeNodeExt implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("父节点名称")
	private String parentName;

	@ApiModelProperty("项目类别")
	private String itemType;

	@ApiModelProperty("等级")
	private String level;

	@ApiModelProperty("学年")
	private String schoolYear;

}
