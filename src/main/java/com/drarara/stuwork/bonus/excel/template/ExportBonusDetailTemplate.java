/*
 * Describes one row of the scholarship detail export, one student award per row. EasyExcel writes
 * each field as a column under its header, in declaration order. Amount and bank number are
 * Strings, so a card number keeps every digit as written and is never shown as a number.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper set, equals and hashCode also compare the fields inherited from ExcelTemplate.
 * Two rows with identical columns here therefore differ if their inherited state differs.
 */
@Data
@EqualsAndHashCode(callSuper=true)
public class ExportBonusDetailTemplate extends ExcelTemplate {
    /**
     * 评定学年
     */
    @ApiModelProperty("评定学年")
    @ExcelProperty("评定学年")
    private String evaluateYear;

    /**
     * 专业
     */
    @ApiModelProperty("专业")
    @ExcelProperty(value = "专业")
    private String majorName;

    /**
     * 年级
     */
    @ApiModelProperty("年级")
    @ExcelProperty(value = "年级")
    private String grade;

    /**
     * 班级
     */
    @ApiModelProperty("班级")
    @ExcelProperty(value = "班级")
    private String className;

    /**
     * 学号
     */
    @ApiModelProperty("学号")
    @ExcelProperty(value = "学号")
    private String account;

    /**
     * 姓名
     */
    @ApiModelProperty("姓名")
    @ExcelProperty(value = "姓名")
    private String accountName;

    /**
     * 奖学金名称
     */
    @ApiModelProperty("奖学金名称")
    @ExcelProperty(value = "奖学金名称")
    private String bonusName;

    /**
     * 等级
     */
    @ApiModelProperty("等级")
    @ExcelProperty(value = "等级")
    private String rankName;

    /**
     * 金额
     */
    @ApiModelProperty("金额")
    @ExcelProperty(value = "金额")
    private String amount;

    /**
     * 银行卡号码
     */
    @ApiModelProperty("银行卡号码")
    @ExcelProperty(value = "银行卡号码")
    private String bankNumber;

}
