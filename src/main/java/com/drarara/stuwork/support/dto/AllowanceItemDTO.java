/*
 * Plain Lombok holder; the Long id has no string serializer, so it is written to JSON as a number.
 */
package com.drarara.stuwork.support.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 困难补助项目简化数据(项目及其流程表单地址)
 */
@Data
public class AllowanceItemDTO {

	@ApiModelProperty(value = "项目ID")
	private Long id;

	@ApiModelProperty(value = "项目名称")
	private String itemName;

	@ApiModelProperty(value = "流程表单地址")
	private String formFlowUrl;
}
