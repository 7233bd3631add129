/*
 * Response object carrying a user's id, account and name, serializable and described for the API
 * documentation.
 */
package com.drarara.stuwork.duty.response.domain;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户（blade_user）响应实体
 */
@Data
@ApiModel(value = "BladeUserDomain对象", description = "用户响应实体")
public class BladeUserDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string, so JavaScript clients do not round Long ids that are larger
	 * than 2^53.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty("用户ID")
	private Long id;

	@ApiModelProperty("账号")
	private String account;

	@ApiModelProperty("姓名")
	private String name;
}
