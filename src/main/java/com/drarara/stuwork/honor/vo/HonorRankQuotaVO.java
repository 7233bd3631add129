/*
 * Carries one honor rank's row in a quota allocation plan: its rank ID and name, how many
 * applications were already made and the quota allocated. rankId is written to JSON as a string by
 * ToStringSerializer, and a null rankId is written by NumNullJsonSerializer instead. Both counts
 * are nullable Integer values.
 */
package com.drarara.stuwork.honor.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 视图实体类* 荣誉称号等级名额分配方案
 *
 */
@Data
@ApiModel(value = "HonorRankQuotaVO对象", description = "荣誉称号等级名额分配方案")
public class HonorRankQuotaVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
		 * 等级ID
		 */
		@ApiModelProperty(value = "等级ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long rankId;
		/**
		 * 等级名称
		 */
		@ApiModelProperty(value = "等级名称")
		private String rankName;

		/**
		 * 已申请名额
		 */
		@ApiModelProperty(value = "已申请名额")
		private Integer applyCount;

		/**
		 * 分配名额
		 */
		@ApiModelProperty(value = "分配名额")
		private Integer actualQuota;




}
