/*
 * One chart row: for an award year and grade, the number of students and the scholarship amount,
 * both as int.
 */
package com.drarara.stuwork.bonus.chart.model.response;

import lombok.Data;

/**
 * 近五年奖学金（按评奖学年、年级统计）
 */
@Data
public class FiveYearsBonusDetailWithGrade {
    private String evaluateYear;  //评奖年份
    private String grade;  //年级
    private int userCount;  //学生人数
    private int money;  //奖学金金额
}
