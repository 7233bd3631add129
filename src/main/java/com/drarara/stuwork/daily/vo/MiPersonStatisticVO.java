/*
 * Carries one department's insurance enrolment figures for an insured year, plus the school-wide
 * total. The class stands alone and does not extend an entity. The department ID and the three
 * department head counts are written to JSON as strings, and their nulls go through a project
 * serializer.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 视图实体类
 *
 **/
@Data
@ApiModel(value = "MiPersonStatisticVO对象", description = "医保统计分析")
public class MiPersonStatisticVO {
	private static final Long serialVersionUID = 1L;
	@ApiModelProperty(value = "院系")
	private String deptName;
	/**
	 * Writing the Long as a string keeps large IDs exact for JSON clients whose numbers lose
	 * precision beyond 2^53.
	 */
	@ApiModelProperty(value = "院系ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "参保年度")
	private String insuredYear;
	@ApiModelProperty(value = "总人数")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private java.math.BigDecimal deptNum;
	@ApiModelProperty(value = "参保人数")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private java.math.BigDecimal insuredNum;
	@ApiModelProperty(value = "未参保人数")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private java.math.BigDecimal noInsuredNum;
	/**
	 * The rate is a String, so it is formatted before it is set.
	 */
	@ApiModelProperty(value = "参保率")
	private String insuredRate;
	/**
	 * Unlike the other counts, this total has no JsonSerialize annotation, so Jackson writes it
	 * with its default BigDecimal handling.
	 */
	@ApiModelProperty(value = "全校总人数")
	private java.math.BigDecimal countNum;

}
