/*
 * Carries one student's extra-score detail row to API clients. It extends the StuExtraDetail
 * entity with display and lookup fields: the extra item's name and type, the first- and
 * second-level index names and ids, score bounds, school year and apply time. Lombok generates the
 * accessors, and equality also compares the inherited entity fields.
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
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuExtraDetailVO对象", description = "综合测评-学生附加分明细")
public class StuExtraDetailVO extends StuExtraDetail {
	private static final long serialVersionUID = 1L;


	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "附加分名称")
	private String extraName;

	@ApiModelProperty(value = "附加分类型")
	private String extraType;

	@ApiModelProperty(value = "取得方式（1累加，2取最高）")
	private String getType;

	@ApiModelProperty(value = "分数类型（1固定值，2浮动值）")
	private String scoreType;

	@ApiModelProperty(value = "申请时间")
	private String applyTime;

	/**
	 * Ids are written as JSON strings through toString, so 64-bit values keep every digit in
	 * clients that read numbers as doubles. A null id is written by NumNullJsonSerializer instead.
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

	/**
	 * BigDecimal keeps these scores exact in decimal and avoids binary floating-point rounding.
	 */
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

}
