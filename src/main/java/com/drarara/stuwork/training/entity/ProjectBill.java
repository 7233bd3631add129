/*
 * Maps one row of the project reimbursement table to a Java object through MyBatis-Plus, with each
 * field tied to its column by @TableField, while BasicEntity supplies the shared base columns.
 * Lombok generates accessors, and its equals and hashCode include the superclass fields. Both Long
 * IDs are written to JSON as strings, so clients get every digit of 64-bit values that JavaScript
 * numbers cannot hold exactly; null IDs go through NumNullJsonSerializer instead. Both dates are
 * bound from request parameters and written to JSON in yyyy-MM-dd form, so any time of day is
 * dropped on output.
 */
package com.drarara.stuwork.training.entity;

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
 * 研修中心立项项目报账表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_PROJECT_BILL")
@ApiModel(value = "ProjectBill对象", description = "研修中心立项项目报账表")
public class ProjectBill extends BasicEntity {

    /**
     * Keeping this value fixed lets Java serialization read back earlier serialized instances;
     * changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

	/**
	* 项目ID
	*/
		@ApiModelProperty(value = "项目ID")
		@TableField(value = "PROJECT_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long projectId;
	/**
	* 报账申报人ID
	*/
		@ApiModelProperty(value = "报账申报人ID")
		@TableField(value = "TEACHER_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long teacherId;
	/**
	* 发票单位
	*/
		@ApiModelProperty(value = "发票单位")
		@TableField(value = "INVOICE_ORGAN")
		private String invoiceOrgan;
	/**
	* 发票内容
	*/
		@ApiModelProperty(value = "发票内容")
		@TableField(value = "INVOICE_CONTENT")
		private String invoiceContent;
	/**
	* 发票金额
	*/
		@ApiModelProperty(value = "发票金额")
		@TableField(value = "INVOICE_VALUE")
		private Double invoiceValue;
	/**
	* 开票日期
	*/
		@ApiModelProperty(value = "开票日期")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@TableField(value = "INVOICE_TIME")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date invoiceTime;
	/**
	* 接收发票时间
	*/
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		@ApiModelProperty(value = "接收发票时间")
		@TableField(value = "RECEIPT_INVOICE_TIME")
		private Date receiptInvoiceTime;
	/**
	* 流程实例ID
	*/
		@ApiModelProperty(value = "流程实例ID")
		@TableField(value = "FLOW_ID")
		private String flowId;
	/**
	* 审批状态
	*/
		@ApiModelProperty(value = "审批状态")
		@TableField(value = "APPROVAL_STATUS")
		private String approvalStatus;
	/**
	* 表单ID
	*/
		@ApiModelProperty(value = "表单ID")
		@TableField(value = "FFID")
		private String ffid;
	/**
	* 应用ID
	*/
		@ApiModelProperty(value = "应用ID")
		@TableField(value = "FID")
		private String fid;
	/**
	* 发票文件
	*/
		@ApiModelProperty(value = "发票文件")
		@TableField(value = "INVOICE_FILE")
		private String invoiceFile;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField(value = "TENANT_ID")
		private String tenantId;


}
