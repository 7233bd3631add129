/*
 * Maps one row of table STUWORK_EVAL_SCORE_DETAIL, a single indicator's score within one
 * comprehensive evaluation result. scoreId links the row to that result, and indexId and superId
 * point to the indicator and its parent indicator. The row keeps both indexScore and
 * importIndexScore, which holds the counselor-imported value from before calculation, so the two
 * can differ. Each of the three Long ids is written to JSON as a string through
 * ToStringSerializer, and a null id is written by BaseDataNullJsonSerializer instead.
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
 * 综合测评成绩明细实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_SCORE_DETAIL")
@ApiModel(value = "EvalScoreDetail对象", description = "综合测评成绩明细")
public class EvalScoreDetail extends TenantBasicEntity {

	/**
	 * A fixed version UID keeps serialized instances compatible across builds that do not change
	 * the fields. Equality and hash code include the tenant base entity's fields because callSuper
	 * is true.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * 综合测评成绩ID
	 */
	@ApiModelProperty(value = "综合测评成绩ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField(value = "SCORE_ID")
	private Long scoreId;
	/**
	 * 指标ID
	 */
	@ApiModelProperty(value = "指标ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField(value = "INDEX_ID")
	private Long indexId;
	/**
	 * 指标成绩
	 */
	@ApiModelProperty(value = "指标成绩")
	@TableField(value = "INDEX_SCORE")
	private BigDecimal indexScore;
	/**
	 * 数据来源
	 */
	@ApiModelProperty(value = "数据来源")
	@TableField(value = "DATA_SOURCE")
	private String dataSource;
	/**
	 * 导入指标成绩(辅导员上报,存储计算前导入的指标成绩)
	 */
	@ApiModelProperty(value = "导入指标成绩(辅导员上报,存储计算前导入的指标成绩)")
	@TableField(value = "IMPORT_INDEX_SCORE")
	private BigDecimal importIndexScore;
	/**
	 * 上级指标id
	 */
	@ApiModelProperty(value = "上级指标id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField(value = "SUPER_ID")
	private Long superId;


}
