/*
 * Converts review status descriptions to codes and codes to descriptions. Each method scans
 * ExamineStatusEnum.values() in declaration order, and the first constant that matches wins. When
 * nothing matches, the input is returned unchanged.
 */
package com.drarara.stuwork.bonus.util;

import com.drarara.stuwork.bonus.enums.ExamineStatusEnum;

import java.util.Objects;

/**
 * 审核状态 编码与描述互相转换
 */
public enum ExamineStatusUtil {

    /**
     * Single enum constant, which makes the converter a singleton.
     */
    INSTANCE;

    public String getCode(String desc) {
        for (ExamineStatusEnum examineStatus : ExamineStatusEnum.values()) {
            if (examineStatus.getDesc().equals(desc)) {
                return String.valueOf(examineStatus.getCode());
            }
        }
        return desc;
    }

    public String getDesc(String code) {
        for (ExamineStatusEnum examineStatus : ExamineStatusEnum.values()) {
            // Objects.equals also accepts a null code and does not throw.
            if (Objects.equals(examineStatus.getCode(), code)) {
                return String.valueOf(examineStatus.getDesc());
            }
        }
        return code;
    }
}
