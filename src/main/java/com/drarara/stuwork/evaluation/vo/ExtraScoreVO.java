/*
 * Summarizes one student's extra-item scores under a second-level index, keyed by that index and
 * its top-level index, with baseline, change, added, subtracted and index scores plus type and
 * group labels.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.math.BigDecimal;

/**
 * VO 数据封装类
 *
 */
@Data
@ApiModel(description = "学生各个二级指标附加项分数汇总")
public class ExtraScoreVO {

	/**
	 * Both ids are written to JSON as strings, and nulls use the named null serializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long superId;//一级指标主键

	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long indexId;//二级指标主键

	private BigDecimal baselineScore;

	private String extraType;

	private BigDecimal changeScore;

	private BigDecimal addScore;

	private BigDecimal subtractScore;

	private BigDecimal indexScore;

	private String extraGroup;
}
