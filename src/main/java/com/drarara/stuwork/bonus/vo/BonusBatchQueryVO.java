/*
 * Query parameters for scholarship batches: a school year plus optional scholarship project and
 * batch IDs.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@ApiModel(value = "BonusBatchQueryVO对象", description = "BonusBatchQueryVO对象")
public class BonusBatchQueryVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * Both IDs are written as JSON strings so long values stay exact for clients. When an ID is
	 * null, NumNullJsonSerializer writes it instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "奖学金项目ID", required = false)
	private Long bonusTypeId;

	/**
	 * Same serialization as the project ID above.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "奖学金批次ID", required = false)
	private Long bonusBatchId;
}
