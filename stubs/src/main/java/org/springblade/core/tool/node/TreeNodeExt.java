// Stand-in for SpringBlade's TreeNodeExt (not served on Maven Central at 3.7.1).
package org.springblade.core.tool.node;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TreeNodeExt extends TreeNode {

	private static final long serialVersionUID = 1L;

	private String label;
}
