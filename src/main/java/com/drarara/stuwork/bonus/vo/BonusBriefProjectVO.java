/*
 * Brief report row for one bonus type: how many people received it and the total amount.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 奖励简报：奖学金项目的获奖人数与金额
 */
@Data
public class BonusBriefProjectVO {
	/**
	 * Sends the id as a JSON string, so JavaScript clients keep every digit of a long value.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	private String bonusTypeName;
	private Integer personCount;
	private BigDecimal amount;
}
