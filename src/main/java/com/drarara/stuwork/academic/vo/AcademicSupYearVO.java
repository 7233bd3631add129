/*
 * Extends the yearly academic-support record with two headcount fields for API output. Lombok
 * supplies the accessors and an equals/hashCode that also compares the parent's fields.
 */
package com.drarara.stuwork.academic.vo;

import com.drarara.stuwork.academic.entity.AcademicSupYear;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 学业帮扶学年记录表
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@ApiModel(value = "AcademicSupYearVO对象", description = "学业帮扶学年记录表")
public class AcademicSupYearVO extends AcademicSupYear {
	private static final long serialVersionUID = 1L;

	/**
	 * Held as a String rather than a numeric type.
	 */
	@ApiModelProperty(value = "一课帮扶人数")
	private String firstNumber;

	@ApiModelProperty(value = "二课帮扶人数")
	private String secondNumber;

}
