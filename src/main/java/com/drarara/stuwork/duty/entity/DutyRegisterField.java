/*
 * Maps one configurable field of the duty register form to STUWORK_DUTY_REGISTER_FIELD, holding
 * its name, description, data entry mode and sort order, scoped by tenantId. Although sort is an
 * Integer, the ToStringSerializer makes Jackson emit it as a JSON string. A sort of 3 is therefore
 * sent as "3", and clients that compare orders must convert it back to a number.
 */
package com.drarara.stuwork.duty.entity;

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
 * DutyRegisterField 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_REGISTER_FIELD")
@ApiModel(value = "DutyRegisterField对象", description = "值班登记表字段")
public class DutyRegisterField extends BasicEntity {

	/**
	 * Fixed serial version used by Java serialization of this entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 字段名称
	*/
		@ApiModelProperty("字段名称")
		@TableField("FIELD_NAME")
		private String fieldName;
	/**
	* 字段描述
	*/
		@ApiModelProperty("字段描述")
		@TableField("FIELD_DESC")
		private String fieldDesc;
	/**
	* 数据录入方式
	*/
		@ApiModelProperty("数据录入方式")
		@TableField("DATA_ENTRY_MODE")
		private String dataEntryMode;
	/**
	* 排序
	*/
		@ApiModelProperty("排序")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@TableField("SORT")
		private Integer sort;
	/**
	* 租户ID
	*/
		@ApiModelProperty("租户ID")
		@TableField("TENANT_ID")
		private String tenantId;


}
