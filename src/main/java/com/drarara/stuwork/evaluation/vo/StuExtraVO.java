/*
 * Extends the StuExtra application entity with a query keyword, an extra-score type and an integer
 * score for API responses. Lombok builds the accessors, and equals and hashCode also include the
 * inherited entity's fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.StuExtra;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuExtraVO对象", description = "综合测评-学生附加分申请")
public class StuExtraVO extends StuExtra {
	private static final long serialVersionUID = 1L;


	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "附加分类型")
	private String extraType;

	@ApiModelProperty(value = "附加分")
	private Integer score;


}
