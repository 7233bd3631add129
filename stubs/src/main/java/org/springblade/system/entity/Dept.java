// Stand-in for the framework's system service API: a department (table blade_dept).
package org.springblade.system.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("blade_dept")
public class Dept implements Serializable {
	private static final long serialVersionUID = 1L;

	@TableId
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	private String tenantId;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;
	private String ancestors;
	private Integer deptCategory;
	private String deptName;
	private String fullName;
	private String classes;
	private Integer sort;
	private String remark;
	@TableLogic
	private Integer isDeleted;
}
