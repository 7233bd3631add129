/*
 * Maps a row of STUWORK_TUITION_LEVEL, a reduction level with a name, a ratio and a sort number,
 * onto a tenant-aware MyBatis-Plus entity.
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
 * Lombok builds the accessors. equals and hashCode compare only the three fields declared here, so
 * rows that differ only in inherited fields count as equal.
 */
@TableName("STUWORK_TUITION_LEVEL")
@ApiModel(value = "tuitionLevel对象", description = "学费减免等级表实体类")
@Data
@EqualsAndHashCode(callSuper = false)
public class TuitionLevel extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * 减免等级名称
	 */
	@ApiModelProperty(value = "等级名称")
	@TableField("LEVEL_NAME")
	private String levelName;
	/**
	 * 减免比例
	 */
	@ApiModelProperty(value = "减免比例")
	@TableField("LEVEL_RATIO")
	private Double levelRatio;
	/**
	 * 序号
	 */
	@ApiModelProperty(value = "序号")
	@TableField("SORT_NUM")
	private Integer sortNum;
}
