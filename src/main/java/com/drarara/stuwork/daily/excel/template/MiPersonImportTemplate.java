/*
 * Maps one row of the medical-insurance import sheet. EasyExcel binds each @ExcelProperty field by
 * its header text. The @ExcelIgnore fields are not read from the sheet and stay null until code
 * sets them.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 医保名单导入模板
 */
@Data
@ApiModel(value = "MiPersonImportTemplate对象", description = "医保名单导入")
@EqualsAndHashCode(callSuper = true)
public class MiPersonImportTemplate extends ExcelTemplate {

    /**
     * EasyExcel matches header text exactly, including the leading asterisk, so a sheet header
     * without the * leaves this field unbound.
     */
    @ExcelProperty("*姓名")
    private String personName;

    @ExcelProperty("学号")
    private String studentNo;

    @ExcelProperty("*身份证号")
    private String idCard;

    @ExcelProperty("*参保年度")
    private String insuredYear;

    /**
     * Kept as a String, so the amount is not parsed into a number when read.
     */
    @ExcelProperty("*缴费金额")
    private String paidAcount;

    /**
     * Also a String, so the cell text is not converted to a date.
     */
    @ExcelProperty("缴费时间")
    private String paidTime;

    @ExcelProperty("*是否低保")
    private String isMinimum;

    @ExcelProperty("低保账号")
    private String minimumNo;

    @ExcelProperty("*联系电话")
    private String telNumber;

    @ExcelProperty("*缴费状态")
    private String paidStatus;

    /**
     * Not read from the sheet.
     */
    @ExcelIgnore
    private Long studentId;

    @ExcelIgnore
    private Long batchId;

    @ExcelIgnore
    private Long id;

    @ExcelIgnore
    private String bankName;

    @ExcelIgnore
    private String bankNumber;


}
