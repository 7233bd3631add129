/*
 * Extends the ProjectTime entity with a queryKey string; Lombok generates accessors, and equals
 * and hashCode also compare inherited entity fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ProjectTime;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 项目立项登记开放时间 VO实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectTimeVO对象", description = "项目立项登记开放时间")
public class ProjectTimeVO extends ProjectTime {
	private static final long serialVersionUID = 1L;
	/**
	 * Plain free-text string with no validation or format annotations.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
