package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金错账模板
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class SupportWrongTemplate extends ExcelTemplate {

    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    @ExcelProperty(value = "*学年")
    private String schoolYear;

    /**
     * 月份
     */
    @ApiModelProperty(value = "月份")
    @ExcelProperty(value = "*月份")
    private String month;

    /**
     * 错账记录
     */
    @ApiModelProperty(value = "错账记录")
    @ExcelProperty(value = "*错账记录")
    private String wrongRecord;

    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    @ExcelProperty(value = "*姓名")
    private String name;

    /**
     * 身份证号
     */
    @ApiModelProperty(value = "身份证号")
    @ExcelProperty(value = "*身份证号")
    private String idNo;

    /**
     * 银行卡号
     */
    @ApiModelProperty(value = "银行卡号")
    @ExcelProperty(value = "*银行卡号")
    private String wrongBankNo;

    /**
     * 应发金额
     */
    @ApiModelProperty(value = "应发金额")
    @ExcelProperty(value = "*应发金额")
    private String totalAmount;

    /**
     * 联系电话
     */
    @ApiModelProperty(value = "联系电话")
    @ExcelProperty(value = "联系电话")
    private String phone;

    /**
     * 错账原因
     */
    @ApiModelProperty(value = "错账原因")
    @ExcelProperty(value = "错账原因")
    private String wrongReason;

}
