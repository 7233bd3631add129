/*
 * Carries a condition set together with its detail conditions, so the set and its rows travel as
 * one object.
 */
package com.drarara.stuwork.support.dto;

import com.drarara.stuwork.support.entity.ConditionSet;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 条件集 Dto
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ConditionSetDTO extends ConditionSet {
	private static final long serialVersionUID = 1L;

	/**
	 * 条件明细
	 */
	@ApiModelProperty(value = "条件明细")
	private List<ConditionSetDetailDTO> detailList;

}
