/*
 * Plain serializable holder that names one item under a business category within a tenant, with
 * accessors generated by Lombok.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 可申请范围：业务类型下设置了申请条件的项目
 */
@Data
@ApiModel(value = "ApplyScopeVO对象", description = "可申请范围")
public class ApplyScopeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "租户id")
	private String tenantId;

	@ApiModelProperty(value = "业务类型")
	private String bizCategory;

	/**
	 * The id is written to JSON as a string, which keeps large long values exact in JavaScript
	 * clients.
	 */
	@ApiModelProperty(value = "项目id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long itemId;
}
