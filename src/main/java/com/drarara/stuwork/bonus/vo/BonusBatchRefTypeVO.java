/*
 * View object for the link between a batch and a type. It adds no fields, and its equality
 * includes the parent entity's fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批次和类型关联关系 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusBatchRefTypeVO对象", description = "批次和类型关联关系")
public class BonusBatchRefTypeVO extends BonusBatchRefType {

	private static final long serialVersionUID = 1L;
}
