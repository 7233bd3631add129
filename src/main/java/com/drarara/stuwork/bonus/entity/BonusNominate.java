/*
 * Maps one row of STUWORK_BONUS_NOMINATE, a scholarship nomination, to a MyBatis-Plus entity with
 * Lombok accessors and with equality that includes the inherited BasicEntity fields. The batch,
 * scholarship type and applicant identifiers are Longs that are written to JSON as strings.
 * Department, status, tenant and remark stay plain text.
 */
package com.drarara.stuwork.bonus.entity;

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
 * BonusNominate实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_NOMINATE")
@ApiModel(value = "BonusNominate对象", description = "奖学金提名")
public class BonusNominate extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "批次id")
    @TableField(value = "BATCH_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long batchId;

	@ApiModelProperty(value = "奖学金种类id")
    @TableField(value = "BONUS_TYPE_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long bonusTypeId;

	@ApiModelProperty(value = "申请人")
    @TableField(value = "APPLICANT")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long applicant;

	/**
	 * The department is stored on each nomination because counselors may lead classes across
	 * departments. Note that it is a String, unlike the Long identifiers.
	 */
	@ApiModelProperty(value = "院系id，因辅导员存在跨院系带班情况")
    @TableField(value = "DEPT_ID")
    private String deptId;

	/**
	 * The status is free text, and this entity sets no allowed values or transitions.
	 */
	@ApiModelProperty(value = "提名状态")
    @TableField(value = "EXAMINE_STATUS")
    private String examineStatus;

	/**
	 * Holds the rejection reason. The entity does not link it to any status value.
	 */
	@ApiModelProperty(value = "驳回原因")
    @TableField(value = "REJECT_REASON")
    private String rejectReason;

	@ApiModelProperty(value = "租户id")
    @TableField(value = "TENANT_ID")
    private String tenantId;
	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;

}
