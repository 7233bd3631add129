/*
 * Maps rows of STUWORK_TUITION_LEVEL to a tenant-scoped reduction level holding a name, ratio,
 * sort number and amount type. Lombok generates the accessors, and equals/hashCode ignore
 * inherited fields because callSuper is false.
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
 * 学费减免等级表
 */
@Data
@TableName("STUWORK_TUITION_LEVEL")
@ApiModel(value = "tuitionLevel对象", description = "学费减免等级表实体类")
@EqualsAndHashCode(callSuper = false)
public class TuitionLevel extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;		// 序列化id
	@ApiModelProperty(value = "等级名称")
	@TableField("LEVEL_NAME")
	private String levelName;								// 等级名称
	/**
	 * Boxed Double, so a row with no ratio loads as null rather than zero.
	 */
	@ApiModelProperty(value = "减免比例")
	@TableField("LEVEL_RATIO")
	private Double levelRatio;								// 减免比例
	@ApiModelProperty(value = "序号")
	@TableField("SORT_NUM")
	private Integer sortNum;								// 排序号
	@ApiModelProperty(value = "等级金额类型")
	@TableField("LEVEL_AMOUNT_TYPE")
	private String levelAmountType;							// 等级金额类型
}
