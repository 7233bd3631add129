/*
 * Adds no fields and no table mapping to SupportBatch, giving quantization batches their own type
 * while inheriting all of its columns.
 */
package com.drarara.stuwork.support.entity;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 家庭经济量化批次：资助批次表中的量化批次
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EconomicsQuantizationBatch对象", description = "家庭经济量化批次")
public class EconomicsQuantizationBatch extends SupportBatch {
	private static final long serialVersionUID = 1L;
}
