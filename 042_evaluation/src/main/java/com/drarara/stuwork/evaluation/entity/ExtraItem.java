/*
 * Maps one row of STUWORK_EVAL_EXTRA_ITEM, an extra-score item used in the comprehensive
 * evaluation, through MyBatis-Plus. Lombok generates the accessors, and its equals and hashCode
 * also compare the fields inherited from TenantBasicEntity.
 */
package com.drarara.stuwork.evaluation.entity;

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
 * 附加分项 实体类
 */
@Data
@TableName("STUWORK_EVAL_EXTRA_ITEM")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Extra对象", description = "综合测评-附加分")
public class ExtraItem extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "附加分名称")
	@TableField("EXTRA_NAME")
	private String extraName;
	@ApiModelProperty(value = "附加分类型")
	@TableField("EXTRA_TYPE")
	private String extraType;
	/**
	 * Jackson's ToStringSerializer writes this 64-bit id as a JSON string, so JavaScript clients
	 * do not lose precision. Null values go to NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "所属指标")
	@TableField("INDEX_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long indexId;
	@ApiModelProperty(value = "所属学院")
	@TableField("DEPT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	/**
	 * Stored as a string code rather than an enum, so only the API description documents the
	 * values 1 and 2.
	 */
	@ApiModelProperty(value = "取得方式（1累加，2取最高）")
	@TableField("GET_TYPE")
	private String getType;
	@ApiModelProperty(value = "分数类型（1固定值，2浮动值）")
	@TableField("SCORE_TYPE")
	private String scoreType;
	/**
	 * Nothing in this class links fixedScore, lowScore or highScore to scoreType, or checks that
	 * lowScore is not above highScore.
	 */
	@ApiModelProperty(value = "固定分数")
	@TableField("FIXED_SCORE")
	private BigDecimal fixedScore;
	@ApiModelProperty(value = "最低分")
	@TableField("LOW_SCORE")
	private BigDecimal lowScore;
	@ApiModelProperty(value = "最高分")
	@TableField("HIGH_SCORE")
	private BigDecimal highScore;
	/**
	 * A string flag whose accepted values are not defined in this class.
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("ENABLE")
	private String enable;
	@ApiModelProperty(value = "说明")
	@TableField("REMARK")
	private String remark;
}
