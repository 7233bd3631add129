/*
 * Response object carrying a department's id and name, serializable and described for the API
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
 * 部门（blade_dept）响应实体
 */
@Data
@ApiModel(value = "BladeDeptDomain对象", description = "部门响应实体")
public class BladeDeptDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id is written to JSON as a string, so Long values above 2^53 keep their precision in
	 * JavaScript clients.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty("部门ID")
	private Long id;

	@ApiModelProperty("部门名称")
	private String deptName;
}
