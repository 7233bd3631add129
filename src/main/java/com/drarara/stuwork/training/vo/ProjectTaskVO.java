/*
 * Adds one search-keyword field to the research task entity; @Data generates its accessors, and
 * callSuper = true makes equals and hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ProjectTask;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName ProjectTaskVO
 * @Description VO级别对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectTaskVO对象", description = "项目负责人研究课题")
public class ProjectTaskVO extends ProjectTask {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
