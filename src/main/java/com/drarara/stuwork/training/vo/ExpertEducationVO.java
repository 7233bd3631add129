/*
 * Extends the expert education entity with a quick-search keyword field. Lombok generates the
 * getters and setters, and its equals and hashCode also cover the inherited entity fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ExpertEducation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 专家学历信息视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "ExpertEducationVO对象", description = "专家学历信息")
public class ExpertEducationVO extends ExpertEducation {
	/**
	 * The version ID is set explicitly, so changing it makes previously serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
