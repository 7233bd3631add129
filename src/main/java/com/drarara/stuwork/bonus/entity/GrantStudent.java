/*
 * Maps one row of STUWORK_GRANT_STUDENT through MyBatis-Plus: a student id, the amount already
 * paid and a note. Tenant and base columns come from TenantBasicEntity.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

import java.math.BigDecimal;

/**
 * 助学金名单表实体类（学生与已发放金额）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_GRANT_STUDENT")
@ApiModel(value = "GrantStudent对象", description = "助学金名单表")
public class GrantStudent extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Serialized as a string, but a null uses BaseDataNullJsonSerializer, not the
	 * NumNullJsonSerializer of the other entities.
	 */
	@ApiModelProperty("学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	/**
	 * BigDecimal keeps paid amounts as exact decimals, with no binary rounding.
	 */
	@ApiModelProperty("已发放金额")
	@TableField("AMOUNT_PAID")
	private BigDecimal amountPaid;

	@ApiModelProperty("备注")
	@TableField("NOTE")
	private String note;
}
