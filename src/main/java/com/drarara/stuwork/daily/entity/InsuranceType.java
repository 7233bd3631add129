/*
 * Maps a row of STUWORK_INSURANCE_TYPE holding only an insurance type name; tenant and common
 * columns come from TenantBasicEntity.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 险种管理 实体类
 */
@Data
@TableName("STUWORK_INSURANCE_TYPE")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsuranceType对象", description = "险种管理")
public class InsuranceType extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "险种名称")
	private String insuranceName;
}
