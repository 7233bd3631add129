/*
 * Holds the review start and end dates for one approval node of one item within a batch category,
 * one row per node in STUWORK_BATCH_APPROVE_TIME. The node is stored both by id and by name, and
 * the item likewise by id and by name.
 */
package com.drarara.stuwork.support.entity;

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

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 批次审批时间限制：某类批次（batchCategory）某个项目（typeId）各审批节点的审核起止时间
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BATCH_APPROVE_TIME")
@ApiModel(value = "BatchApproveTime对象", description = "批次审批时间限制")
public class BatchApproveTime extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes the id as a JSON string, so large Long values keep full precision
	 * in JavaScript; a null is written by NumNullJsonSerializer instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "批次id")
	@TableField("BATCH_ID")
	private Long batchId;

	@ApiModelProperty(value = "批次类别")
	@TableField("BATCH_CATEGORY")
	private String batchCategory;

	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "项目id")
	@TableField("TYPE_ID")
	private Long typeId;

	@ApiModelProperty(value = "项目名称")
	@TableField("TYPE_NAME")
	private String typeName;

	@ApiModelProperty(value = "节点名称")
	@TableField("NODE_NAME")
	private String nodeName;

	@ApiModelProperty(value = "节点id")
	@TableField("NODE_ID")
	private String nodeId;

	/**
	 * Binds from request parameters and serializes as yyyy-MM-dd, so any time of day is not shown
	 * in JSON.
	 */
	@ApiModelProperty(value = "审核开始时间")
	@TableField("START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startTime;

	@ApiModelProperty(value = "审核结束时间")
	@TableField("END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endTime;
}
