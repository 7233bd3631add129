/*
 * Carries the fields for saving intern liability insurance records, bound from a request by
 * Spring. BigDecimal and LocalDate fields carry their own Jackson and binding formats.
 */
package com.drarara.stuwork.insurance.param.save;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 实习生责任险保存参数
 */
@Data
@ApiModel(value = "SearchSxszrxParam对象", description = "实习生责任险-保存参数实体")
public class SaveSxszrxParam {

	/**
	 * Holds the ID list as one string, not a collection, so callers must split it themselves.
	 */
	@ApiModelProperty(value = "主键ID数组")
	private String ids;

	@ApiModelProperty(value = "参保学年")
	private String insureSchoolYear;

	/**
	 * Serialized to JSON as a string, which keeps decimal digits exact in clients; a null amount
	 * goes through NumNullJsonSerializer.
	 */
	@ApiModelProperty(value = "参保金额")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private BigDecimal insureAmount;

	/**
	 * Both annotations use the same yyyy-MM-dd pattern, so form parameters and JSON bodies accept
	 * the same text.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "参保开始时间")
	private LocalDate insureStartTime;

	/**
	 * No check here that this date falls after the start date.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "参保结束时间")
	private LocalDate insureEndTime;

	@ApiModelProperty(value = "备注")
	private String remark;

}
