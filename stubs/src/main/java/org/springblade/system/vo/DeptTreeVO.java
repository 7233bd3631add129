// Stand-in for the framework's system service API: department tree node view object.
package org.springblade.system.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.tool.node.TreeNode;

/**
 * The type parameter is never bound: subclasses that extend DeptTreeVO raw can then be merged by
 * ForestNodeMerger into their own type, while DeptTreeVO itself still goes into TreeNode lists.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeptTreeVO<T> extends TreeNode {
	private static final long serialVersionUID = 1L;

	private String label;
	private String code;
	private String classes;
	private Boolean disabled;
}
