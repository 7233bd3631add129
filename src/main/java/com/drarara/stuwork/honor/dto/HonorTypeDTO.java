/*
 * Extends the HonorType entity with the address and name of a flow form for transfer; Lombok
 * equality also compares the inherited HonorType fields.
 */
package com.drarara.stuwork.honor.dto;

import com.drarara.stuwork.honor.entity.HonorType;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HonorTypeDTO extends HonorType {

	private static final long serialVersionUID = 1L;

	/**
	 * 流程表单地址
	 */
	@ApiModelProperty(value = "流程表单地址")
	private String formFlowUrl;

	/**
	 * 流程表单名称
	 */
	@ApiModelProperty(value = "流程表单名称")
	private String formFlowName;
}
