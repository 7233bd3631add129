/*
 * Extends the extra-points item entity with a reference score, a department name, and its
 * first-level and second-level Index objects for display.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.ExtraItem;
import com.drarara.stuwork.evaluation.entity.Index;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExtraVO对象", description = "综合测评-附加分")
public class ExtraItemVO extends ExtraItem {
	private static final long serialVersionUID = 1L;

	/**
	 * Held as text, not a number, so JSON carries it as a string.
	 */
	@ApiModelProperty(value = "参考分数")
	private String referenceValue;


	@ApiModelProperty(value = "学院名称")
	private String deptName;

	/**
	 * 一级指标
	 */
	@ApiModelProperty(value = "一级指标")
	private Index oneIndex;

	/**
	 * 二级指标
	 */
	@ApiModelProperty(value = "二级指标")
	private Index secondIndex;
}
