/*
 * A MyBatis-Plus entity mapping one row of STUWORK_EVAL_EXTRA_ITEM, the table of bonus-score items
 * used in comprehensive evaluation. It is tenant-scoped through TenantBasicEntity, and Lombok
 * generates accessors plus equals/hashCode that include the superclass fields. The Long ids are
 * written to JSON as strings by ToStringSerializer, so JavaScript clients keep every digit beyond
 * 2^53, and null ids go through NumNullJsonSerializer. The getType and scoreType strings hold the
 * numeric codes listed in their API descriptions. Only maxScore sets updateStrategy to IGNORED, so
 * an update writes it even when it is null, which lets the cap be cleared.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Extra实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_EXTRA_ITEM")
@ApiModel(value = "Extra对象", description = "综合测评-附加分")
public class ExtraItem extends TenantBasicEntity {

	/**
	 * This is the fixed serialization version, and changing it breaks the deserialization of
	 * instances already serialized.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 附加分名称
	 */
	@ApiModelProperty(value = "附加分名称")
	@TableField(value = "EXTRA_NAME")
	private String extraName;
	/**
	 * 附加分类型
	 */
	@ApiModelProperty(value = "附加分类型")
	@TableField(value = "EXTRA_TYPE")
	private String extraType;
	/**
	 * 所属指标
	 */
	@ApiModelProperty(value = "所属指标")
	@TableField(value = "INDEX_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long indexId;
	/**
	 * 所属学院
	 */
	@ApiModelProperty(value = "所属学院")
	@TableField(value = "DEPT_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 取得方式
	 */
	@ApiModelProperty(value = "取得方式（1累加，2取最高）")
	@TableField(value = "GET_TYPE")
	private String getType;
	/**
	 * 分数类型
	 */
	@ApiModelProperty(value = "分数类型（1固定值，2浮动值）")
	@TableField(value = "SCORE_TYPE")
	private String scoreType;
	/**
	 * 固定分数
	 */
	@ApiModelProperty(value = "固定分数")
	@TableField(value = "FIXED_SCORE")
	private BigDecimal fixedScore;
	/**
	 * 最低分
	 */
	@ApiModelProperty(value = "最低分")
	@TableField(value = "LOW_SCORE")
	private BigDecimal lowScore;
	/**
	 * 最高分
	 */
	@ApiModelProperty(value = "最高分")
	@TableField(value = "HIGH_SCORE")
	private BigDecimal highScore;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField(value = "ENABLE")
	private String enable;
	/**
	 * 说明
	 */
	@ApiModelProperty(value = "说明")
	@TableField(value = "REMARK")
	private String remark;
	/**
	 * 上限分数
	 */
	@ApiModelProperty(value = "上限分数")
	@TableField(value = "MAX_SCORE",updateStrategy= FieldStrategy.IGNORED)
	private BigDecimal maxScore;

}
