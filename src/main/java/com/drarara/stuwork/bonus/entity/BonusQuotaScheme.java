/*
 * Maps a row of STUWORK_BONUS_QUOTA_SCHEME, which ties a scholarship type to how its places are
 * allocated. The mode and dimension hold plain dictionary codes as strings, so this class itself
 * does not check them against those dictionaries. Only the type id is written to JSON as a string,
 * and the type id, tenant id and remark carry no Swagger description.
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
 * BonusQuotaScheme 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_QUOTA_SCHEME")
@ApiModel(value = "BonusQuotaScheme对象", description = "BonusQuotaScheme对象")
public class BonusQuotaScheme extends BasicEntity {

	/**
	 * Kept at 1 so that serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 奖学金类型id
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("BONUS_TYPE_ID")
	private Long bonusTypeId;
	/**
	 * 系统字典 quota_allocation_mode
	 */
	@ApiModelProperty("系统字典 quota_allocation_mode")
	@TableField("QUOTA_MODE")
	private String quotaMode;
	/**
	 * 系统字典 quota_allocation_dimension
	 */
	@ApiModelProperty("系统字典 quota_allocation_dimension")
	@TableField("QUOTA_DIMENSION")
	private String quotaDimension;

	/**
	* 租户id
	*/
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	* 备注
	*/
	@TableField("REMARK")
	private String remark;


}
