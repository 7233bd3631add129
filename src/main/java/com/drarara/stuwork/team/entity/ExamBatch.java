/*
 * Maps one row of STUWORK_TEAM_EXAM_BATCH to an object that MyBatis-Plus reads and writes. Each
 * declared field is bound to its column through @TableField, and the remaining columns come from
 * TenantBasicEntity. Lombok generates the accessors, and equals and hashCode also compare the
 * inherited fields. Both dates use yyyy-MM-dd for request-parameter binding and for JSON, so
 * clients never see a time of day. The flow ID is written to JSON as a string via
 * ToStringSerializer. Allocation status, enable flag and post type are plain strings that are not
 * checked here.
 */
package com.drarara.stuwork.team.entity;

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
 * 学工队伍考核批次实体
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_EXAM_BATCH")
@ApiModel(value = "ExamBatch对象", description = "学工队伍考核批次")
public class ExamBatch extends TenantBasicEntity {

	/**
	 * The fixed value keeps Java-serialized batches readable after fields are added or removed.
	 * Changing it makes copies serialized earlier fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 批次名称
	*/
	@ApiModelProperty(value = "批次名称")
	@TableField(value = "BATCH_NAME")
	private String batchName;

	/**
	* 学年
	*/
	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

	/**
	* 学期
	*/
	@ApiModelProperty(value = "学期")
	@TableField(value = "SCHOOL_TERM")
	private String schoolTerm;

	/**
	* 开始日期
	*/
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@ApiModelProperty(value = "开始日期")
	@TableField(value = "START_TIME")
	private Date startTime;

	/**
	* 结束日期
	*/
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@ApiModelProperty(value = "结束日期")
	@TableField(value = "END_TIME")
	private Date endTime;

	/**
	* 考核对象
	*/
	@ApiModelProperty(value = "考核对象")
	@TableField(value = "EXAM_POST")
	private String examPost;

	/**
	* 考核流程ID
	*/
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "考核流程ID")
	@TableField(value = "FLOW_ID")
	private Long flowId;

	/**
	* 名单分配状态
	*/
	@ApiModelProperty(value = "名单分配状态")
	@TableField(value = "ALLOCATION_STATUS")
	private String allocationStatus;

	/**
	* 是否启用
	*/
	@ApiModelProperty(value = "是否启用")
	@TableField(value = "IS_ENABLE")
	private String isEnable;

	/**
	* 备注
	*/
	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;

	/**
	* 考核月份
	*/
	@ApiModelProperty(value = "考核月份")
	@TableField(value = "EXAM_MONTH")
	private String examMonth;

	/**
	* 考核岗位类型（1岗位 2部门）
	*/
	@ApiModelProperty(value = "考核岗位类型")
	@TableField(value = "EXAM_POST_TYPE")
	private String examPostType;
}
