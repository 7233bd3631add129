/*
 * Adds one search-keyword field to the research results entity; @Data generates its accessors, and
 * callSuper = true makes equals and hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ProjectResults;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName ProjectResultsVO
 * @Description VO级别对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectResultsVO对象", description = "项目负责人研究成果")
public class ProjectResultsVO extends ProjectResults {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
