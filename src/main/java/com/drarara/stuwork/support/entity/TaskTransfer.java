/*
 * Maps one row of STUWORK_TASK_TRANSFER, which records a workflow task being handed from one
 * handler account to another, along with its item, school year, term, batch and workflow
 * identifiers. Lombok generates the accessors, and equality and hashing also include the fields
 * inherited from TenantBasicEntity. Each field is bound to its column by its TableField
 * annotation, so renaming a Java field keeps the mapping, but a changed column name needs the
 * annotation updated. itemId and batchId are written to JSON as strings through
 * ToStringSerializer, which keeps large IDs exact in JavaScript clients; a null batchId goes
 * through BaseDataNullJsonSerializer instead.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * TaskTransfer实体类
 *
 */

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TASK_TRANSFER")
@ApiModel(value = "TaskTransfer对象", description = "任务转办")
public class TaskTransfer extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * Status codes held as text in the STATUS column. The status field is a plain String, so
	 * compare it against these constants with equals; nothing in this class stops other values
	 * from being stored.
	 */
	public static final String STATUS_0 = "0";
	public static final String STATUS_1 = "1";

	/**
	 * 项目类型
	 */
	@ApiModelProperty(value = "项目类型")
	@TableField("ITEM_TYPE")
	private String itemType;
	/**
	 * 项目ID
	 */
	@TableField("ITEM_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "项目ID")
	private Long itemId;
	/**
	 * 申请学年
	 */
	@ApiModelProperty(value = "申请学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 申请学期
	 */
	@ApiModelProperty(value = "申请学期")
	@TableField(value = "SCHOOL_TERM")
	private String schoolTerm;

	/**
	 *  批次ID
	 */
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField(value = "BATCH_ID")
	private Long batchId;

	/**
	 *  申请人学号
	 */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_NO")
	@JsonSerialize(using = ToStringSerializer.class)
	private String studentNo;
	/**
	 * 流程任务id
	 */
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

	/**
	 * 当前节点名称
	 */
	@ApiModelProperty(value = "当前节点名称")
	@TableField("TASK_NAME")
	private String taskName;

	/**
	 * 流程yyid
	 */
	@ApiModelProperty(value = "流程yyid")
	@TableField("YYID")
	private String yyid;

	/**
	 * 流程实例id
	 */
	@ApiModelProperty(value = "流程实例id")
	@TableField("FLOW_ID")
	private String flowId;

	/**
	 * 流程表单id
	 */
	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;

	/**
	 * 应用id
	 */
	@ApiModelProperty(value = "应用id")
	@TableField("FID")
	private String fid;

	/**
	 * 转办前办理人账号
	 */
	@ApiModelProperty(value = "转办前办理人账号")
	@TableField("ACCOUNT1")
	private String account1;
	/**
	 * 转办前办理人在中台的用户id
	 */
	@ApiModelProperty(value = "转办前办理人在中台的用户id")
	@TableField("ACCOUNT_ID1")
	private String accountId1;

	/**
	 * 转办后办理人账号
	 */
	@ApiModelProperty(value = "转办后办理人账号")
	@TableField("ACCOUNT2")
	private String account2;

	/**
	 * 转办后办理人在中台的用户id
	 */
	@ApiModelProperty(value = "转办后办理人在中台的用户id")
	@TableField("ACCOUNT_ID2")
	private String accountId2;

	/**
	 * 转办操作人
	 */
	@ApiModelProperty(value = "转办操作人")
	@TableField("OPERATOR")
	private String operator;

	/**
	 * STATUS
	 */
	@TableField("STATUS")
	private String status;


}
