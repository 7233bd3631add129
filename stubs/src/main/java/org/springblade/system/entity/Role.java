// Stand-in for the framework's system service API: a role (table blade_role).
package org.springblade.system.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("blade_role")
public class Role implements Serializable {
	private static final long serialVersionUID = 1L;

	@TableId
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	private String tenantId;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;
	private String roleName;
	private Integer sort;
	private String roleAlias;
	@TableLogic
	private Integer isDeleted;
}
