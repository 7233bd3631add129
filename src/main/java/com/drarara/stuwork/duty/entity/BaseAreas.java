/*
 * Maps one row of BASE_AREAS, a campus area record, through MyBatis-Plus annotations. Lombok
 * generates accessors, and its equality and hash code include the inherited BasicEntity fields.
 * Areas link to a parent through parentId and carry a sort order and a tenantId. Jackson writes
 * parentId as a string, which keeps large Long ids exact in JavaScript clients. A null parentId is
 * written through NumNullJsonSerializer instead.
 */
package com.drarara.stuwork.duty.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 校区实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_AREAS")
@ApiModel(value = "BaseAreas对象", description = "校区实体类")
public class BaseAreas extends BasicEntity {
	/**
	 * Kept fixed at 1 so Java-serialized instances stay readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 区域名称
	 */
	@ApiModelProperty(value = "区域名称")
	@TableField("AREA_NAME")
	private String areaName;
	/**
	 * 区域编码
	 */
	@ApiModelProperty(value = "区域编码")
	@TableField("AREA_CODE")
	private String areaCode;
	/**
	 * 区域类型
	 */
	@ApiModelProperty(value = "区域类型")
	@TableField("AREA_LEVEL")
	private String areaLevel;
	/**
	 * 楼栋类型
	 */
	@ApiModelProperty(value = "楼栋类型")
	@TableField("BUILDING_TYPE")
	private String buildingType;
	/**
	 * 上级区域
	 */
	@ApiModelProperty(value = "上级区域")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("PARENT_ID")
	private Long parentId;
	/**
	 * 排序
	 */
	@ApiModelProperty(value = "排序")
	@TableField("SORT")
	private Integer sort;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
}
