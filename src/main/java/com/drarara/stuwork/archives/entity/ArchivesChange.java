/*
 * Maps a row of STUWORK_ARCHIVES_CHANGE as a MyBatis-Plus entity recording one change to a student
 * archive's materials: which archive, how it was changed, by how many and with what result, per
 * tenant. Lombok generates accessors plus equals and hashCode that also compare inherited
 * BasicEntity fields. The archive ID is written to JSON as a string so values above 2^53 stay
 * exact in JavaScript.
 */
package com.drarara.stuwork.archives.entity;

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
 * ArchivesChange对象
 *
 */
@Data
@TableName("STUWORK_ARCHIVES_CHANGE")
@ApiModel(value = "ArchivesChange对象", description = "档案材料更新记录表")
@EqualsAndHashCode(callSuper = true)
public class ArchivesChange extends BasicEntity {

	/**
	 * A fixed ID keeps serialized instances readable after fields change; without it Java derives
	 * one from the class structure.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生档案ID
	 */
	@ApiModelProperty(value = "学生档案ID")
	@TableField(value = "ARCHIVES_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long archivesId;
	/**
	 * 操作方式
	 */
	@ApiModelProperty(value = "操作方式")
	@TableField(value = "OPERATION_MODE")
	private String operationMode;
	/**
	 * 变更数量
	 */
	@ApiModelProperty(value = "变更数量")
	@TableField(value = "CHANGE_NUM")
	private Integer changeNum;
	/**
	 * 变更结果
	 */
	@ApiModelProperty(value = "变更结果")
	@TableField(value = "OPERATION_RESULT")
	private Integer operationResult;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;

}
