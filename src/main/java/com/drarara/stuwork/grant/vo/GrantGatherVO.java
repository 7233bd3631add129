/*
 * Carries one row of a grant summary, described by student type, training level and subject
 * catalogue, with a grant count and an amount; Lombok generates its accessors, equals, hashCode
 * and toString.
 */
package com.drarara.stuwork.grant.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 发放汇总
*/
@Data
@ApiModel(value = "GrantGatherVO对象", description = "发放汇总")
public class GrantGatherVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("学生类别")
	private String studentType;

	@ApiModelProperty("培养层次")
	private String trainingLevel;

	@ApiModelProperty("学科目录")
	private String courseCatalogue;

	/**
	 * Written to JSON as a string, for example 12 becomes "12"; a null value goes through
	 * NumNullJsonSerializer instead.
	 */
	@ApiModelProperty("发放人次")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grantCount;

	@ApiModelProperty("发放渠道")
	private BigDecimal grantAmount;

}
