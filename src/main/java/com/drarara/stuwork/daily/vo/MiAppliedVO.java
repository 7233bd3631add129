/*
 * Standalone row for one insured record: batch, year, amount, payment time and status, keyed by
 * the roster id.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 已参保记录（按身份证号查询）
 */
@Data
@ApiModel(value = "MiAppliedVO对象", description = "已参保记录")
public class MiAppliedVO {

	/**
	 * Sent as a JSON string to keep the 64-bit id exact in JavaScript.
	 */
	@ApiModelProperty(value = "医保名单id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	@ApiModelProperty(value = "参保年度")
	private String insuredYear;

	/**
	 * BigDecimal keeps the paid amount exact.
	 */
	@ApiModelProperty(value = "缴费金额")
	private BigDecimal paidAmount;

	/**
	 * Only JSON output uses this pattern, which keeps the time to the second.
	 */
	@ApiModelProperty(value = "缴费时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date paidTime;

	@ApiModelProperty(value = "缴费状态")
	private String paidStatus;
}
