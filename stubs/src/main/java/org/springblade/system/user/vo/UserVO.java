// Stand-in for the framework's user service API: user view object.
package org.springblade.system.user.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.system.user.entity.User;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserVO extends User {
	private static final long serialVersionUID = 1L;

	private String sexName;
	private String deptName;
}
