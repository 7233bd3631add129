/*
 * Maps one row of table STUWORK_HONOR_NOTBOTH_ACQUIRED through MyBatis-Plus, holding a single
 * honor type ID on the acquired side of a not-both rule, with tenant and base columns inherited
 * from TenantBasicEntity. The ID is written to JSON as a string, which keeps 64-bit values exact
 * for clients that parse numbers as doubles.
 */
package com.drarara.stuwork.honor.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * @ClassName HonorNotbothAcquired
 * @Description -荣誉不可兼得设置（已获得的）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONOR_NOTBOTH_ACQUIRED")
@ApiModel(value = "HonorNotbothAcquired对象", description = "-荣誉不可兼得设置（已获得的）")
public class HonorNotbothAcquired extends TenantBasicEntity {

	/**
	 * Fixed version so serialized instances stay compatible across recompiles while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 已获得荣誉项目
 	 */
	@ApiModelProperty(value = "已获得荣誉项目")
	@TableField(value = "ACQUIRED_HONOR_TYPE_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long acquiredHonorTypeId;


}
