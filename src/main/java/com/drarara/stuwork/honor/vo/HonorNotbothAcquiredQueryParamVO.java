/*
 * Serializable query-parameter holder with a single filter field; Lombok supplies the accessors.
 */
package com.drarara.stuwork.honor.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 荣誉不可兼得设置查询参数
 */
@Data
@ApiModel(value = "HonorNotbothAcquiredQueryParamVO对象", description = "荣誉不可兼得设置查询参数")
public class HonorNotbothAcquiredQueryParamVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to null when the caller does not supply a name.
	 */
	@ApiModelProperty("已获得荣誉名称")
	private String acquiredHonorTypeName;
}
