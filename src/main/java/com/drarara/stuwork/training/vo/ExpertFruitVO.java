/*
 * Adds a quick-search keyword to the expert achievement entity. Lombok-generated equals and
 * hashCode compare the inherited entity fields as well as this one.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ExpertFruit;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 专家取得成果视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "ExpertFruitVO对象", description = "专家取得成果")
public class ExpertFruitVO extends ExpertFruit {
	/**
	 * The version ID is set explicitly, so changing it makes earlier serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
