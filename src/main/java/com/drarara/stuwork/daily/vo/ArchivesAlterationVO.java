/*
 * Archive-change record view: every entity column plus a quick-search keyword. Lombok's equals and
 * hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.ArchivesAlteration;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 档案管理变动记录视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ArchivesAlterationVO对象", description = "档案管理变动记录")
public class ArchivesAlterationVO extends ArchivesAlteration {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
