/*
 * Serializable Lombok holder with three nullable fields. The id has no string serializer, so it is
 * written to JSON as a number, and a value above 2^53 can lose digits in JavaScript.
 */
package com.drarara.stuwork.support.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 助学金项目简化数据（项目ID、名称、流程地址）
 */
@Data
@ApiModel(value = "SubsidyItemDTO对象", description = "助学金项目简化数据")
public class SubsidyItemDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "项目ID")
	private Long id;

	@ApiModelProperty(value = "项目名称")
	private String itemName;

	@ApiModelProperty(value = "表单流程地址")
	private String formFlowUrl;
}
