/*
 * Maps one row of STUWORK_BONUS_HISTORY, a log of scholarship records, to a MyBatis-Plus entity
 * that extends BasicEntity. Lombok generates the accessors, and equality also compares the
 * inherited BasicEntity fields. Each Long identifier is written to JSON as a string by
 * ToStringSerializer, and its null value goes to NumNullJsonSerializer.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * BonusHistory实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_HISTORY")
@ApiModel(value = "BonusHistory对象", description = "奖学金历史表")
public class BonusHistory extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学号")
	@TableField(value = "ACCOUNT")
	private String account;

	@ApiModelProperty(value = "评定学年")
	@TableField(value = "EVALUATE_YEAR")
	private String evaluateYear;

	/**
	 * BigDecimal keeps the amount exact, with none of the rounding that binary floating point
	 * would bring to money.
	 */
	@ApiModelProperty(value = "金额")
	@TableField(value = "MONEY")
	private BigDecimal money;

	@ApiModelProperty(value = "操作人")
	@TableField(value = "OPERATOR_USER")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long operatorUser;

	@ApiModelProperty(value = "操作时间")
	@TableField(value = "OPERATOR_TIME")
	private Date operatorTime;

	/**
	 * The operation code is stored as text, so compare it with the strings "2", "1" or "0", not
	 * with numbers.
	 */
	@ApiModelProperty(value = "操作类型（2创建，1更新，0删除）")
	@TableField(value = "OPERATOR_TYPE")
	private String operatorType;

	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;

	/**
	 * Ties this history entry back to the scholarship record it logs.
	 */
	@ApiModelProperty(value = "奖学金ID")
	@TableField(value = "BONUS_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long bonusId;

	/**
	 * operatorTime is a java.util.Date while acquireTime is a LocalDateTime, so comparing or
	 * formatting the two needs different conversions.
	 */
	@ApiModelProperty(value = "获得时间")
	@TableField(value = "ACQUIRE_TIME")
	private LocalDateTime acquireTime;

	@ApiModelProperty(value = "奖学金类型id")
	@TableField(value = "BONUS_TYPE_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long bonusTypeId;

	@ApiModelProperty(value = "即表单上的申请等级")
	@TableField(value = "RANK_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long rankId;


}
