/*
 * Extends the acquired-honor record with the acquired HonorType object itself and the list of
 * HonorNotbothUnavailVO items tied to it.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorNotbothAcquired;
import com.drarara.stuwork.honor.entity.HonorType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉不可兼得设置（已获得的）视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorNotbothAcquiredVO对象", description = "荣誉不可兼得设置（已获得的）")
public class HonorNotbothAcquiredVO extends HonorNotbothAcquired {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the whole HonorType object, not only a key, so its fields travel with this record.
	 */
	@ApiModelProperty("已获得荣誉实体")
	private HonorType acquiredHonorType;

	/**
	 * Null until filled by the caller; Lombok equality compares this list element by element as
	 * well.
	 */
	@ApiModelProperty("不可兼得荣誉项目集合")
	private List<HonorNotbothUnavailVO> unavailVOList;
}
