/*
 * View object for green-plant administrators that adds a quick-search keyword and campus, number
 * and name display fields to the entity; Lombok builds the accessors and an equality that includes
 * the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.PlantAdministrator;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绿植管理员管理 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PlantAdministratorVO对象", description = "绿植管理员管理")
public class PlantAdministratorVO extends PlantAdministrator {
	private static final long serialVersionUID = 1L;

	/** 快捷查询关键字 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 校区
	 */
	@ApiModelProperty(value = "校区")
	private String campusName;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String teacherNo;
	/**
	 * 名字
	 */
	@ApiModelProperty(value = "名字")
	private String teacherName;
}
