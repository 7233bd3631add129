// Stand-in for the framework's user service API: a user account (table blade_user).
package org.springblade.system.user.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.base.TenantEntity;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("blade_user")
public class User extends TenantEntity {
	private static final long serialVersionUID = 1L;

	@TableId
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	private String code;
	private String account;
	private String password;
	private String name;
	private String realName;
	private String avatar;
	private String email;
	private String phone;
	private Date birthday;
	private Integer sex;
	private String roleId;
	private String deptId;
	private String postId;
}
