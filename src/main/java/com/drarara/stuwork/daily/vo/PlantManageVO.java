/*
 * Extends the campus plant entity with a quick-search keyword, a campus name and a list of campus
 * ids; Lombok generates accessors, and equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.PlantManage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 校园绿植管理 视图实体类
 *
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PlantManageVO对象",description = "校园绿植管理")
public class PlantManageVO extends PlantManage {
	/**
	 * Fixed serial version; changing it makes previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;
	/**
	 * 校区
	 */
	@ApiModelProperty("校区")
	private String campusName;
	/**
	 * 校区ID
	 */
	@ApiModelProperty("校区ID")
	private List<Long> campusIds;
}
