/*
 * Extends the medical insurance batch entity with one quick-query keyword field. Lombok's equals
 * and hashCode also compare the inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.MiBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 医保批次表视图实体类
 *
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MiBatchVO对象", description = "医保批次表")
public class MiBatchVO extends MiBatch {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
