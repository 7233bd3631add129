/*
 * Extends the honor-batch department publicity entity with view-only fields: a quick-search
 * keyword, honor type id, name and kind, school year and publicity type. Lombok generates the
 * accessors, and equals/hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorBatchDept;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉称号批次院系公示 视图实体类
 *
 */
@Data
@ApiModel(value = "HonorBatchDeptVO对象", description = "荣誉称号批次院系公示")
@EqualsAndHashCode(callSuper = true)
public class HonorBatchDeptVO extends HonorBatchDept {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	@ApiModelProperty("荣誉称号ID")
	private String honorTypeId;

	@ApiModelProperty("荣誉称号名称")
	private String honorTypeName;

	@ApiModelProperty("荣誉称号种类")
	private String honorType;

	@ApiModelProperty("学年")
	private String schoolYear;

	@ApiModelProperty("公示类型")
	private String publicityType;
}
