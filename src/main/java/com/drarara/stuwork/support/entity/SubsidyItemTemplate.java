/*
 * Maps one row of the STUWORK_SUBSIDY_ITEM_TEMPLATE table, tying a subsidy item ID to a template
 * file's name and URL, with tenant and base columns inherited from TenantBasicEntity.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Lombok generates accessors, and equality includes inherited base fields because callSuper is
 * true. The subsidy item ID is written to JSON as a string, while a null ID goes through
 * NumNullJsonSerializer.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUBSIDY_ITEM_TEMPLATE")
@ApiModel(value = "SubsidyItemTemplate对象", description = "助学金项目模板")
public class SubsidyItemTemplate extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;


	/**
	 * 助学金项目ID
	 */
	@ApiModelProperty(value = "助学金项目ID")
	@TableField(value = "SUBSIDY_ITEM_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long subsidyItemId;
	/**
	 * 助学金模板文件名称
	 */
	@ApiModelProperty(value = "助学金模板文件名称")
	@TableField(value = "TEMPLATE_FILE_NAME")
	private String templateFileName;
	/**
	 * 助学金模板文件url
	 */
	@ApiModelProperty(value = "助学金模板文件url")
	@TableField(value = "TEMPLATE_FILE_URL")
	private String templateFileUrl;


}
