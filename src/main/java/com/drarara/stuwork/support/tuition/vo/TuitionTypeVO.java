/*
 * Extends the TuitionType entity with the name of the default reduction level; the generated
 * equals and hashCode also call the parent's.
 */
package com.drarara.stuwork.support.tuition.vo;

import com.drarara.stuwork.support.tuition.entity.TuitionType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 *  TuitionTypeVO
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TuitionTypeVO对象", description = "学费减免类型表视图类")
public class TuitionTypeVO extends TuitionType {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "默认学费减免等级名称")
	private String levelName;
}
