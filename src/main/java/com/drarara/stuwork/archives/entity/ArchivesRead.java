/*
 * Maps one STUWORK_ARCHIVES_READ row recording a consultation of a student archive: the archive
 * ID, the time, the reading person or unit, and a tenant. The row also carries an approval status
 * and four workflow references, flowId, ffid, fid and taskId, all stored as plain strings. Lombok
 * generates the accessors, and equality includes the fields inherited from BasicEntity. The
 * archive ID is sent to JSON as a string through ToStringSerializer. readDate is formatted and
 * parsed as yyyy-MM-dd HH:mm, so any seconds are dropped.
 */
package com.drarara.stuwork.archives.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * ArchivesRead实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ARCHIVES_READ")
@ApiModel(value = "ArchivesRead对象", description = "档案管理借阅表")
public class ArchivesRead extends BasicEntity {

	/**
	 * Fixed serialization version; changing it stops previously serialized instances of this class
	 * from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生档案ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "学生档案ID")
		@TableField("ARCHIVES_ID")
		private Long archivesId;
	/**
	* 借阅日期
	*/
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
		@ApiModelProperty(value = "借阅日期")
		@TableField("READ_DATE")
		private Date readDate;
	/**
	* 借阅人/单位
	*/
		@ApiModelProperty(value = "借阅人/单位")
		@TableField("READ_USER")
		private String readUser;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
	/**
	 * 流程id
	 */
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;
	/**
	 * 流程表单id
	 */
	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;
	/**
	 * 应用ID
	 */
	@ApiModelProperty(value = "应用ID")
	@TableField("FID")
	private String fid;
	/**
	 * 流程任务id
	 */
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;


}
