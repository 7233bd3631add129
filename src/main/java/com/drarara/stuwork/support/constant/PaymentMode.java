/*
 * Each constant wraps its dictionary code string, which getMode returns.
 */
package com.drarara.stuwork.support.constant;

/**
 * 发放方式（系统字典 grant_mode）
 */
public enum PaymentMode {
	PAY_BY_ONCE("1"),
	PAY_BY_MONTH("2"),
	PAY_BY_NONE("3");

	private final String mode;

	PaymentMode(String mode) {
		this.mode = mode;
	}

	public String getMode() {
		return mode;
	}
}
