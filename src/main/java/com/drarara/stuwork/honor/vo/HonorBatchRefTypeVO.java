/*
 * Adds no fields to HonorBatchRefType; HonorBatchRefTypeWrapper copies entity properties into this
 * type, and Lombok equality also compares the inherited fields.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorBatchRefType;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉称号批次和种类关联关系 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorBatchRefTypeVO对象", description = "荣誉称号批次和种类关联关系")
public class HonorBatchRefTypeVO extends HonorBatchRefType {
	private static final long serialVersionUID = 1L;
}
