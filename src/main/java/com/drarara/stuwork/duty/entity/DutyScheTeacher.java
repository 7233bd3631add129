/*
 * Maps one person assigned to duty scheduling to STUWORK_DUTY_SCHE_TEACHER, linking a teacher id
 * to a department id and a campus id within a tenant. Jackson writes all three Long ids as JSON
 * strings. A 19-digit id such as 1234567890123456789 thus reaches JavaScript clients without the
 * rounding that any JSON number above 2^53 would suffer.
 */
package com.drarara.stuwork.duty.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * DutyScheTeacher 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_SCHE_TEACHER")
@ApiModel(value = "DutyScheTeacher对象", description = "值班排班人员")
public class DutyScheTeacher extends BasicEntity {

	/**
	 * Fixed serial version used by Java serialization of this entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 部门ID
	*/
		@ApiModelProperty("部门ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@TableField("DEPT_ID")
		private Long deptId;
	/**
	* 校区ID
	*/
		@ApiModelProperty("校区ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@TableField("CAMPUS_ID")
		private Long campusId;
	/**
	* 教师ID
	*/
		@ApiModelProperty("教师ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@TableField("TEACHER_ID")
		private Long teacherId;
	/**
	* 租户ID
	*/
		@ApiModelProperty("租户ID")
		@TableField("TENANT_ID")
		private String tenantId;


}
