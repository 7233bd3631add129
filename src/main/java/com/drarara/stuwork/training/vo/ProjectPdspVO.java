/*
 * Adds a quick-search keyword to the project closing entity. Lombok's equals and hashCode also
 * take in the inherited fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ProjectPdsp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 项目结项视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "ProjectPdspVO对象", description = "项目结项")
public class ProjectPdspVO extends ProjectPdsp {
	/**
	 * Changing this ID breaks deserialization of earlier instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;


}
