/*
 * Enum form of the quota allocation modes, by person "1" and by money "2". These are the same
 * codes as the ALLOWANCE_QUOTA_ALLOCATION_MODE_* strings in AllowanceApplyConstant.
 */
package com.drarara.stuwork.support.constant;

/**
 * @Description 配额分配方式
 */
public enum QuotaAllocationMode {
    BY_PERSON("1","按人数"),
    BY_MONEY("2","按金额");

    private String modeCode;
    private String modeDesc;

    QuotaAllocationMode(String modeCode, String modeDesc) {
        this.modeCode = modeCode;
        this.modeDesc = modeDesc;
    }

    public String getModeCode() {
        return modeCode;
    }

    public String getModeDesc() {
        return modeDesc;
    }
}
