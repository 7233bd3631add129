/*
 * Maps one row of STUWORK_EVAL_INDEX to a MyBatis-Plus entity. Each field is bound to an
 * upper-case column by @TableField, alongside whatever columns TenantBasicEntity contributes.
 * Lombok @Data generates accessors, and equals and hashCode also compare inherited fields because
 * callSuper is true. The Long fields libraryId, superId, calculateId and deptId are written to
 * JSON as strings, so 64-bit IDs above 2^53 keep every digit in JavaScript clients; a null one
 * goes through BaseDataNullJsonSerializer instead. Weight is held as text while the score fields
 * are numeric, so any arithmetic on indexWeight must parse it first.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Index 测评指标表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_INDEX")
@ApiModel(value = "Index对象", description = "综合测评-测评指标")
public class Index extends TenantBasicEntity {

	/**
	 * Fixed at 1 so Java serialization treats recompiled builds of this class as compatible;
	 * changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException. It only matters where instances are Java-serialized, not for JSON.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 指标库ID
	 */
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("LIBRARY_ID")
	private Long libraryId;
	/**
	 * 指标名称
	 */
	@ApiModelProperty(value = "指标名称")
	@TableField("INDEX_NAME")
	private String indexName;
	/**
	 * 指标类型
	 */
	@ApiModelProperty(value = "指标类型")
	@TableField("INDEX_TYPE")
	private String indexType;
	/**
	 * 指标权重
	 */
	@ApiModelProperty(value = "指标权重")
	@TableField("INDEX_WEIGHT")
	private String indexWeight;
	/**
	 * 指标分数
	 */
	@ApiModelProperty(value = "指标分数")
	@TableField("INDEX_SCORE")
	private BigDecimal indexScore;
	/**
	 * 素质类型
	 */
	@ApiModelProperty(value = "素质类型")
	@TableField("QUALITY_TYPE")
	private String qualityType;
	/**
	 * 指标说明
	 */
	@ApiModelProperty(value = "指标说明")
	@TableField("INDEX_EXPLAIN")
	private String indexExplain;
	/**
	 * 上级指标
	 */
	@ApiModelProperty(value = "上级指标")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("SUPER_ID")
	private Long superId;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("ENABLE")
	private String enable;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	/**
	 * 公式ID
	 */
	@ApiModelProperty(value = "公式ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("CALCULATE_ID")
	private Long calculateId;
	/**
	 * 指标所属院系
	 */
	@ApiModelProperty(value = "指标所属院系")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("DEPT_ID")
	private Long deptId;
	/**
	 * 基准分数
	 */
	@ApiModelProperty(value = "基准分数")
	@TableField("BASELINE_SCORE")
	private Integer baselineScore;
	/**
	 * 是否有附加分
	 */
	@ApiModelProperty(value = "是否有附加分")
	@TableField("IS_EXTRA")
	private String isExtra;
	/**
	 * 上限分数
	 */
	@ApiModelProperty(value = "上限分数")
	@TableField("MAX_SCORE")
	private Integer maxScore;

}
