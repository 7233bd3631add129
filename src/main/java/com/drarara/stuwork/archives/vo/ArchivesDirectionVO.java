/*
 * View of an archive destination record that adds a free-text quick query key, and Lombok equality
 * and hash code include the inherited entity fields.
 */
package com.drarara.stuwork.archives.vo;

import com.drarara.stuwork.archives.entity.ArchivesDirection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 档案管理去向表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ArchivesDirectionVO对象", description = "档案管理去向表")
public class ArchivesDirectionVO extends ArchivesDirection {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
