/*
 * Adds no fields to ConditionSetDetail; Lombok equality still compares the inherited ones through
 * callSuper.
 */
package com.drarara.stuwork.support.dto;

import com.drarara.stuwork.support.entity.ConditionSetDetail;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 条件明细 Dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ConditionSetDetailDTO extends ConditionSetDetail {
	private static final long serialVersionUID = 1L;
}
