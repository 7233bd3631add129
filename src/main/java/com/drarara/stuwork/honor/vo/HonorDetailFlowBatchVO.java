/*
 * Request body wrapper that carries several HonorDetailFlowVO records in one list so that they are
 * submitted together.
 */
package com.drarara.stuwork.honor.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 荣誉批量提交
 */
@Data
@ApiModel(value = "HonorDetailFlowBatchVO对象", description = "荣誉批量提交")
public class HonorDetailFlowBatchVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Left null unless the caller sets it, because no default empty list is assigned.
	 */
	@ApiModelProperty(value = "批量审批提交记录")
	private List<HonorDetailFlowVO> honorDetailFlowVOList;
}
