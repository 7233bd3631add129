/*
 * Holds one evaluation year's student count and scholarship amount for chart output.
 */
package com.drarara.stuwork.bonus.chart.model.response;

import lombok.Data;

@Data
public class FiveYearsBonusDetail {
    private String evaluateYear;  //评奖年份
    private int userCount;  //学生人数
    private int money;  //奖学金金额
}
