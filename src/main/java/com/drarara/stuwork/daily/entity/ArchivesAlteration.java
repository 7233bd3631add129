/*
 * Describes one change to a student's archive as a MyBatis-Plus entity on table
 * STUWORK_ARCHIVES_ALTERATION, holding the archive status, change type, change detail and tenant,
 * with each field bound to its column by @TableField. The student id is written to JSON as a
 * string, so 64-bit ids stay exact in JavaScript clients, whose numbers hold integers exactly only
 * up to 2^53.
 */
package com.drarara.stuwork.daily.entity;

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
 * Lombok generates the accessors, and callSuper = true makes equals and hashCode also compare the
 * fields inherited from BasicEntity.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ARCHIVES_ALTERATION")
@ApiModel(value = "ArchivesAlteration对象", description = "档案管理变动记录")
public class ArchivesAlteration extends BasicEntity {

	/**
	 * Fixed serialization id, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	//学生id
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	private Long studentId;
	//档案状态
	@ApiModelProperty(value = "档案状态")
	@TableField("ARCHIVES_STATUS")
	private String archivesStatus;
	//变动类型
	@ApiModelProperty(value = "变动类型")
	@TableField("CHANGE_TYPE")
	private String changeType;
	//变动明细
	@ApiModelProperty(value = "变动明细")
	@TableField("CHANGE_DETAIL")
	private String changeDetail;
	//租户ID
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;


}
