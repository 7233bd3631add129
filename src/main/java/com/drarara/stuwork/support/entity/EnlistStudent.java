/*
 * Maps one row of STUWORK_ENLIST_STUDENT, a student's enlistment record, to a MyBatis-Plus entity
 * that is also a Swagger-documented JSON model. Lombok generates the accessors and an
 * equals/hashCode that includes the superclass fields. It carries the same workflow fields as
 * EnlistRetireCompen, plus bank account details.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 入伍学生管理 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ENLIST_STUDENT")
@ApiModel(value = "EnlistStudent对象", description = "入伍学生管理")
public class EnlistStudent extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;


	/**
	 * ToStringSerializer writes the Long as a JSON string so large ids keep full precision in
	 * JavaScript, and nulls go to BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty(value = "入伍分类")
	@TableField(value = "ENLIST_CLASSIFY")
	private String enlistClassify;

	/**
	 * Both dates use yyyy-MM-dd for request binding and JSON alike, and nothing here checks that
	 * retireDay falls after enlistDay.
	 */
	@ApiModelProperty(value = "入伍日期")
	@TableField(value = "ENLIST_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enlistDay;

	@ApiModelProperty(value = "预计退役日期")
	@TableField(value = "RETIRE_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date retireDay;

	/**
	 * The flow, form, process and task ids and the approval status are plain strings with no
	 * checks in this class.
	 */
	@ApiModelProperty(value = "流程实例id")
	@TableField("FLOW_ID")
	private String flowId;

	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;

	@ApiModelProperty(value = "流程id")
	@TableField("FID")
	private String fid;

	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

	@ApiModelProperty(value = "审批状态")
	@TableField("APPROVE_STATUS")
	private String approveStatus;

	/**
	 * A String keeps leading zeros and long digit runs that a numeric type would drop or overflow.
	 */
	@ApiModelProperty(value = "银行卡号")
	@TableField("BANK_NO")
	private String bankNo;

	@ApiModelProperty(value = "开户行")
	@TableField("BANK_NAME")
	private String bankName;

	@ApiModelProperty(value = "开户人")
	@TableField("BANK_USER_NAME")
	private String bankUserName;

	@ApiModelProperty(value = "开户行地址")
	@TableField("BANK_ADDRESS")
	private String bankAddress;
}
