/*
 * Adds a free-text query field to the work situation entity; Lombok generates accessors, and
 * equals and hashCode include the parent's fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.WorkMonthSituation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 工作月历-工作情况视图实体类
 *
 */
@Data
@ApiModel(value = "WorkMonthSituationVO对象", description = "工作月历-工作情况表")
@EqualsAndHashCode(callSuper = true)
public class WorkMonthSituationVO extends WorkMonthSituation {

	/**
	 * Kept constant across field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only stored and exposed through accessors here.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;


}
