/*
 * View object that extends the entity for honors that cannot be held at the same time. It adds the
 * full honor type record that is excluded alongside the inherited setting.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorNotbothUnavail;
import com.drarara.stuwork.honor.entity.HonorType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉不可兼得设置（不能同时获得）视图实体类
 *
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorNotbothUnavailVO对象", description = "荣誉不可兼得设置（不能同时获得）")
public class HonorNotbothUnavailVO extends HonorNotbothUnavail {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok builds equals and hashCode from these fields together with the inherited ones,
	 * because callSuper is true.
	 */
	@ApiModelProperty(value = "不能同时获得的荣誉实体")
    private HonorType unavailHonorType;
}
