/*
 * Carries the Honesty entity's fields plus a list of further Honesty records, so one object can
 * hold a batch; equals and hashCode include the inherited fields.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.Honesty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * dto类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HonestyDTO extends Honesty {

	private static final long serialVersionUID = 1L;

	/**
	 * The field is public, so it can be read or set directly as well as through the
	 * Lombok-generated getter and setter.
	 */
	@ApiModelProperty(value = "诚信记录集合")
	public List<Honesty> honestyList;

}
