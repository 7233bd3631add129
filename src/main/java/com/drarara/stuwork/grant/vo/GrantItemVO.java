/*
 * Carries a grant item together with its batch, school year and payment settings as one
 * serializable record for API responses. Lombok generates its accessors, and its equals and
 * hashCode ignore any superclass state. The Swagger annotations label each field in the generated
 * API docs.
 */
package com.drarara.stuwork.grant.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 发放项目视图对象
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "GrantItemVO对象", description = "发放项目")
public class GrantItemVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("项目ID")
	private Long itemId;
	@ApiModelProperty("项目名称")
	private String itemName;
	@ApiModelProperty("批次ID")
	private Long batchId;
	@ApiModelProperty("批次名称")
	private String batchName;
	@ApiModelProperty("学年")
	private String schoolYear;
	@ApiModelProperty("批次是否启用")
	private String isEnable;
	@ApiModelProperty("项目类别")
	private String itemType;
	@ApiModelProperty("发放渠道")
	private String paymentType;
	@ApiModelProperty("发放方式")
	private String paymentMode;
	@ApiModelProperty("发放月份")
	private String paymentMonths;
	@ApiModelProperty("是否是项目")
	private String isItem;

	/**
	 * Stored as a String rather than a boolean, so its accepted values are set by whoever reads
	 * it.
	 */
	@ApiModelProperty("是否过滤掉已设置不可兼得的项目")
	private String isExcluded;

	/**
	 * Written to JSON as a string, so JavaScript clients keep every digit of IDs above 2^53. A
	 * null value is written by NumNullJsonSerializer instead.
	 */
	@ApiModelProperty("核算规则ID，用于过滤掉已设置过不可兼得的项目")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long checkRuleId;

}
