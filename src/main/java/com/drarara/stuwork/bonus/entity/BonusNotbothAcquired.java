/*
 * Maps one row of STUWORK_BONUS_NOTBOTH_ACQUIRED through MyBatis-Plus: the acquired side of a
 * not-both setting. The row's own id is the parent key that unavailable-side rows hang off.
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
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 不可兼得设置（已获得的）实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_NOTBOTH_ACQUIRED")
@ApiModel(value = "BonusNotbothAcquired对象", description = "不可兼得设置（已获得的）")
public class BonusNotbothAcquired extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string so large ids survive JavaScript; a null goes through
	 * NumNullJsonSerializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "已获得奖学金项目ID")
	@TableField("ACQUIRED_BONUS_TYPE_ID")
	private Long acquiredBonusTypeId;
}
