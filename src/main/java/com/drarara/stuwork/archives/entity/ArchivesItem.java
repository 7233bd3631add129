/*
 * Maps a row of STUWORK_ARCHIVES_ITEM, one category of archive material with its name, counting
 * unit, enabled flag and tenant. The enabled flag is a String, so its accepted values are set by
 * the data, not checked by this type.
 */
package com.drarara.stuwork.archives.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * ArchivesItem对象
 *
 */
@Data
@TableName("STUWORK_ARCHIVES_ITEM")
@ApiModel(value = "ArchivesItem对象", description = "档案管理材料类别表")
@EqualsAndHashCode(callSuper = true)
public class ArchivesItem extends BasicEntity {

	/**
	 * Fixed serialization ID, kept stable across changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 档案类别名称
	 */
	@ApiModelProperty(value = "档案类别名称")
	@TableField(value = "ARCHIVES_NAME")
	private String archivesName;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField(value = "IS_ENABLE")
	private String isEnable;
	/**
	 * 单位
	 */
	@ApiModelProperty(value = "单位")
	@TableField(value = "UNIT")
	private String unit;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;

}
