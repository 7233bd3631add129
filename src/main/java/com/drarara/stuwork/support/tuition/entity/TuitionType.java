/*
 * Maps a row of STUWORK_TUITION_TYPE, a reduction type with its name, the id of a default tuition
 * level and a sort number, onto a tenant-aware MyBatis-Plus entity.
 */
package com.drarara.stuwork.support.tuition.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Lombok supplies the accessors. equals and hashCode ignore inherited fields and compare only
 * typeName, tuitionLevelId and sortNum.
 */
@TableName("STUWORK_TUITION_TYPE")
@ApiModel(value = "tuitionType对象", description = "学费减免类型表实体类")
@Data
@EqualsAndHashCode(callSuper = false)
public class TuitionType extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * 类型名称
	 */
	@ApiModelProperty(value = "类型名称")
	@TableField("TYPE_NAME")
	private String typeName;
	/**
	 * 默认学费减免等级
	 */
	@ApiModelProperty(value = "默认学费减免等级ID")
	@TableField("TUITION_LEVEL_ID")
	private Long tuitionLevelId;
	/**
	 * 序号
	 */
	@ApiModelProperty(value = "序号")
	@TableField("SORT_NUM")
	private Integer sortNum;
}
