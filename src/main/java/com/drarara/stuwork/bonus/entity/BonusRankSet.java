/*
 * Maps a row of STUWORK_BONUS_RANK_SET, which is one named rank of a scholarship type together
 * with its money value. The value is a BigDecimal, so decimal amounts stay exact without binary
 * floating-point rounding. The type id goes to JSON as a string, and equality includes the
 * inherited BasicEntity fields.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * BonusRankSet 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_RANK_SET")
@ApiModel(value = "BonusRankSet对象", description = "奖学金等级设置")
public class BonusRankSet extends BasicEntity {

	/**
	 * Fixed serialization version; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 奖学金类型id
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "奖学金类型id")
	@TableField("BONUS_TYPE_ID")
	private Long bonusTypeId;
	/**
	* 等级名称
	*/
	@ApiModelProperty(value = "等级名称")
	@TableField("RANK_NAME")
	private String rankName;
	/**
	* 等级金额
	*/
	@ApiModelProperty(value = "等级金额")
	@TableField("RANK_VALUE")
	private BigDecimal rankValue;
	/**
	* 备注
	*/
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	/**
	* 租户id
	*/
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;

	/**
	 * Ordering value for the rank, stored in SORT. As a boxed Integer it stays null when a request
	 * omits it, because nothing in this class assigns a default.
	 */
	@ApiModelProperty(value = "需要前端动态传值")
	@TableField("SORT")
	private Integer sort;

}
