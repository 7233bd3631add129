/*
 * A Lombok data holder that pairs an award name with its money amount.
 */
package com.drarara.stuwork.bonus.excel.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class NationalBonusSet {
    /**
     * 奖项名称
     */
    private String bonusName;
    /**
     * 金额
     */
    private BigDecimal money;
}
