/*
 * Extends ContactParent with request fields for export and list display: a keyword filter, the
 * selected ids and a row number. Lombok's generated equals and hashCode also compare the inherited
 * entity fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ContactParent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 家长联系情况表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ContactParentVO对象", description = "家长联系情况表")
public class ContactParentVO extends ContactParent {

	/**
	 * The serialization version stays fixed at 1 until someone changes it, so Java does not
	 * compute one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "查询条件，导出功能使用")
	private String keywords;
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private List<String> ids;
	@ApiModelProperty(value = "序号")
	private String rn;

}
