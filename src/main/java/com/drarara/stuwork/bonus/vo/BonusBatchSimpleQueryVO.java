/*
 * Holds the query parameters for looking up bonus information: assessment school year, bonus
 * project ID and assessment term. Lombok generates the accessors. The bonusTypeId is written to
 * JSON as a string, and a null bonusTypeId goes through NumNullJsonSerializer.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学年评定参数
 *
 */
@Data
@ApiModel(value = "BonusBatchSimpleQueryVO对象", description = "通过评定学年和奖学金项目查询奖学金信息参数")
public class BonusBatchSimpleQueryVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 评定学年
	 */
	@ApiModelProperty("评定学年")
	private String schoolYear;
	/**
	 * 奖学金项目ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "奖学金项目ID")
	private Long bonusTypeId;
	/**
	 * 评定学期
	 */
	@ApiModelProperty(value = "评定学期")
	private String schoolTerm;
}
