/*
 * View object for a training-subject teacher: the SubjectExpert entity plus one search keyword,
 * with equality covering inherited fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.SubjectExpert;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 研修中心-培训专题老师 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubjectExpertVO对象", description = "研修中心-培训专题老师")
public class SubjectExpertVO extends SubjectExpert {
	private static final long serialVersionUID = 1L;
	/**
	 * Quick-search keyword, not part of the entity.
	 */
	@ApiModelProperty(value = "快捷查询关键字") private String queryKey;

}
