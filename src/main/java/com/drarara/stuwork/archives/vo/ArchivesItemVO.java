/*
 * View object for an archives material category that adds only a quick-query keyword to the
 * inherited category fields.
 */
package com.drarara.stuwork.archives.vo;

import com.drarara.stuwork.archives.entity.ArchivesItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 档案管理材料类别表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ArchivesItemVO对象", description = "档案管理材料类别表")
public class ArchivesItemVO extends ArchivesItem {
	/**
	 * A fixed serial version keeps serialized copies compatible while the field set stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
