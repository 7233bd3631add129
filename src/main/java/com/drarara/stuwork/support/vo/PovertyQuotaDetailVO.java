/*
 * Pairs a department id with its name for poverty quota allocation. The id is written to JSON as a
 * string so long values stay exact in JavaScript.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 困难生名额分配的院系
 */
@Data
@ApiModel(value = "PovertyQuotaDetailVO对象", description = "困难生名额院系")
public class PovertyQuotaDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "院系名称")
	private String deptName;
}
