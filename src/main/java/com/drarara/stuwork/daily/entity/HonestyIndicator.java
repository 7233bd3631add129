/*
 * Maps one row of STUWORK_HONESTY_INDICATOR through MyBatis-Plus: an indicator with a name, a
 * score type and an explanation. Unlike Honesty it extends BasicEntity instead of
 * TenantBasicEntity, yet it still declares its own TENANT_ID column. Its id is written to JSON as
 * a string, with the same null serializer as in Honesty.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * equals and hashCode include the fields inherited from BasicEntity as well as the five declared
 * here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONESTY_INDICATOR")
@ApiModel(value = "HonestyIndicator对象", description = "诚信指标设置表")
public class HonestyIndicator extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	* 主键ID
	*/
		@ApiModelProperty(value = "主键ID")
		@TableField("ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long id;
	/**
	* 指标名称
	*/
		@ApiModelProperty(value = "指标名称")
		@TableField("INDICATOR_NAME")
		private String indicatorName;
	/**
	* 分数类型
	*/
		@ApiModelProperty(value = "分数类型")
		@TableField("SCORE_TYPE")
		private String scoreType;
	/**
	* 指标说明
	*/
		@ApiModelProperty(value = "指标说明")
		@TableField("INDICATOR_REMARK")
		private String indicatorRemark;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;
}
