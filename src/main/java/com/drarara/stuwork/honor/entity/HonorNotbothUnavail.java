/*
 * Maps one row of table STUWORK_HONOR_NOTBOTH_UNAVAIL through MyBatis-Plus, pairing the ID of an
 * acquired-side record with an honor type ID that cannot be held at the same time. Both Long IDs
 * are written to JSON as strings, and null values go through BaseDataNullJsonSerializer instead.
 * Lombok generates accessors, equals and hashCode, and callSuper = true makes equality also
 * compare the inherited tenant and base fields.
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
 * @ClassName HonorNotbothUnavail
 * @Description 荣誉不可兼得设置（不能同时获得）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONOR_NOTBOTH_UNAVAIL")
@ApiModel(value = "HonorNotbothUnavail对象", description = "荣誉不可兼得设置（不能同时获得）")
public class HonorNotbothUnavail extends TenantBasicEntity {

	/**
	 * Fixed version so serialized instances stay compatible across recompiles while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 已获得荣誉项目ID
 	 */
	@ApiModelProperty(value = "已获得荣誉项目ID")
	@TableField(value = "HONOR_NOTBOTH_ACQUIRED_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long honorNotbothAcquiredId;
	/**
	 * 不能同时获得的荣誉项目
 	 */
	@ApiModelProperty(value = "不能同时获得的荣誉项目")
	@TableField(value = "UNAVAIL_HONOR_TYPE_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long unavailHonorTypeId;


}
