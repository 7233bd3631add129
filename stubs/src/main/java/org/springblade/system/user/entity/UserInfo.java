// Stand-in for the framework's user service API: a user with its sign-in details.
package org.springblade.system.user.entity;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private User user;
}
