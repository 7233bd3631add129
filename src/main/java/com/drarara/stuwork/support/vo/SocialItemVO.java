/*
 * View object for a social-funding item that adds, beside the entity fields, the funding range as
 * an array, the item's application condition set and its support levels.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SocialItem;
import com.drarara.stuwork.support.entity.SupportLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 社会资助项目视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SocialItemVO对象", description = "社会资助项目")
public class SocialItemVO extends SocialItem {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Held as an array rather than a single string, so each range value is its own element.
	 */
	@ApiModelProperty(value = "资助范围")
	private String[] supportRangeArray;

	@ApiModelProperty(value = "参评条件")
	private ConditionSetVO conditionSet;

	@ApiModelProperty(value = "资助等级")
	private List<SupportLevel> supportLevelList;
}
