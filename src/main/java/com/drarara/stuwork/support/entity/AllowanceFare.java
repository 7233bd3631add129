/*
 * Maps one STUWORK_ALLOWANCE_FARE row through MyBatis-Plus, pairing a destination with a fare
 * subsidy amount; equality also compares the inherited tenant and base fields.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 困难补助路费补贴实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ALLOWANCE_FARE")
@ApiModel(value = "AllowanceFare对象", description = "困难补助路费补贴")
public class AllowanceFare extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "目的地(省份编码)")
	@TableField("DESTINATION")
	private String destination;

	/**
	 * BigDecimal keeps the money amount exact; it may be null.
	 */
	@ApiModelProperty(value = "补贴金额")
	@TableField("AMOUNT")
	private BigDecimal amount;
}
