/*
 * Extends the honesty indicator settings entity with a quick-search keyword field; Lombok
 * generates the accessors, and equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.HonestyIndicator;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Description: <HonestyIndicatorVO对象>
 */
@ApiModel(value = "HonestyIndicatorVO对象", description = "诚信指标设置表")
@Data
@EqualsAndHashCode(callSuper = true)
public class HonestyIndicatorVO extends HonestyIndicator {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;



}
