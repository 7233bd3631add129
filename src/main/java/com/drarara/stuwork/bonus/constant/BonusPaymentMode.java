/*
 * Maps the once, monthly and none payment modes to grant_mode dictionary codes "1", "2" and "3".
 */
package com.drarara.stuwork.bonus.constant;

/**
 * 发放方式（系统字典 grant_mode）
 */
public enum BonusPaymentMode {
	PAY_BY_ONCE("1"),
	PAY_BY_MONTH("2"),
	PAY_BY_NONE("3");

	private final String mode;

	BonusPaymentMode(String mode) {
		this.mode = mode;
	}

	public String getMode() {
		return mode;
	}
}
