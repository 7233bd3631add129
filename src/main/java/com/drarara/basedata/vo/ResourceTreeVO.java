/*
 * Resource tree node that adds a display label to the library TreeNode, with equality also
 * covering inherited node fields.
 */
package com.drarara.basedata.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.tool.node.TreeNode;

/**
 * 资源树节点
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ResourceTreeVO extends TreeNode {

	private static final long serialVersionUID = 1L;

	private String label;
}
