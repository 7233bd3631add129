/*
 * View object for off-campus personnel of the training centre; it adds one request-side field to
 * the inherited entity fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ExternalPer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 研修中心校外人员信息 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExternalPerVO对象", description = "研修中心校外人员信息表")
public class ExternalPerVO extends ExternalPer {
	private static final long serialVersionUID = 1L;

	/**
	 * Free-text keyword from quick search, carried only on the view object.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
