/*
 * Maps one row of table STUWORK_SUPPORT_BATCH, a hardship-subsidy batch, through MyBatis-Plus. A
 * batch carries a name, a category, an allow-apply flag, a school year and term, and a start and
 * end date. It extends TenantBasicEntity, so the inherited base fields join equals and hashCode
 * through callSuper = true.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * PoorBatch实体类
 * 困难补助批次
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("STUWORK_SUPPORT_BATCH")
@ApiModel(value = "PoorBatch对象", description = "困难补助批次")
public class PoorBatch extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 批次名称
	 **/
	@ApiModelProperty(value = "批次名称")
	@TableField("BATCH_NAME")
	private String batchName;
	/**
	 * 批次类别
	 **/
	@ApiModelProperty(value = "批次类别")
	@TableField("BATCH_CATEGORY")
	private String batchCategory;
	/**
	 * 是否允许申请
	 **/
	@ApiModelProperty(value = "批次类别")
	@TableField("IS_ALLOW_APPLY")
	private String isAllowApply;
	/**
	 * 开始时间
	 **/
	@ApiModelProperty(value = "开始时间")
	@TableField("START_TIME")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date startTime;
	/**
	 * 结束时间
	 **/
	@ApiModelProperty(value = "结束时间")
	@TableField("END_TIME")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date endTime;
	/**
	 * 学年
	 **/
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 学期
	 **/
	@ApiModelProperty(value = "学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
}
