/*
 * View object for a student's extra-score detail. It extends the StuExtraDetail entity with the
 * extra-score item's name, type and scoring rules, the first- and second-level index names and
 * ids, the school year and term, and a quick-search key. This lets a single object carry both
 * query input and display data. Its Long ids are serialized as strings.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.evaluation.entity.StuExtraDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 综合测评-学生附加分明细 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuExtraDetailVO对象", description = "综合测评-学生附加分明细")
public class StuExtraDetailVO extends StuExtraDetail {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "附加分名称")
	private String extraName;
	@ApiModelProperty(value = "附加分类型")
	private String extraType;
	/**
	 * Coded as a string: per the label, "1" adds up every award and "2" keeps only the highest.
	 */
	@ApiModelProperty(value = "取得方式（1累加，2取最高）")
	private String getType;
	/**
	 * Per the label, "1" marks a fixed value and "2" a floating one, held as a string.
	 */
	@ApiModelProperty(value = "分数类型（1固定值，2浮动值）")
	private String scoreType;
	@ApiModelProperty(value = "申请时间")
	private String applyTime;
	/**
	 * Each id below is written as a JSON string, so 42 becomes "42". A null goes through
	 * NumNullJsonSerializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学院id")
	private Long deptId;
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "指标id")
	private Long indexId;
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "指标id")
	private Long superId;
	@ApiModelProperty(value = "固定分数")
	private BigDecimal fixedScore;
	@ApiModelProperty(value = "最低分")
	private BigDecimal lowScore;
	@ApiModelProperty(value = "最高分")
	private BigDecimal highScore;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "二级指标名字")
	private String indexName;
	@ApiModelProperty(value = "一级指标名字")
	private String superName;
	@ApiModelProperty(value = "参考分数")
	private String referenceValue;
	@ApiModelProperty(value = "上限分数")
	private BigDecimal maxScore;
	@ApiModelProperty(value = "学期")
	private String schoolTerm;

}
