/*
 * Maps the department review results fail and pass to codes "0" and "1", which are the IS_NO and
 * IS_YES values. Each result carries a Chinese description set by the constructor.
 */
package com.drarara.stuwork.support.constant;

/**
 * @Description 院系审核结果
 */
public enum DeptManagerPassEnum {
    FAIL("0","院系审核不通过"),
    PASS("1","院系审核通过");

    private String passCode;
    private String passDesc;

    DeptManagerPassEnum(String passCode, String passDesc) {
        this.passCode = passCode;
        this.passDesc = passDesc;
    }

    public String getPassCode() {
        return passCode;
    }

    public String getPassDesc() {
        return passDesc;
    }
}
