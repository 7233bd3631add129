/*
 * Identifies the user who created a not-both setting by id, account and real name.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

/**
 * 不可兼得设置的创建人
 */
@Data
public class BonusNotBothCreateUser {
	/**
	 * The id is written as a JSON string so long values stay exact in JavaScript clients.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	private String account;
	private String realName;
}
