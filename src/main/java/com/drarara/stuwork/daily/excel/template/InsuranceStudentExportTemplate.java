/*
 * Describes one row of an Excel export of insured students. Each field carries an @ExcelProperty
 * header, and EasyExcel writes one column per field under that header. It reads the values through
 * the getters that Lombok generates.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code also take in the fields inherited from ExcelTemplate, not only the
 * columns below.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsuranceStudentExportTemplate对象", description = "学工参保学生管理")
public class InsuranceStudentExportTemplate extends ExcelTemplate {

    @ExcelProperty("学号")
    private String studentNo;

    @ExcelProperty("姓名")
    private String studentName;

    @ExcelProperty("身份证号")
    private String idCard;

    @ExcelProperty("险种名称")
    private String insuranceName;

    @ExcelProperty("参保年度")
    private String insuranceYear;

    @ExcelProperty("院系")
    private String deptName;

    @ExcelProperty("专业")
    private String majorName;

    @ExcelProperty("班级")
    private String className;

    @ExcelProperty("开户银行")
    private String depositBank;

    @ExcelProperty("开户银行卡号")
    private String bankCardNo;

    /**
     * The amount and the time are held as text, so they are written exactly as set, with no number
     * or date conversion.
     */
    @ExcelProperty("缴费金额")
    private String payAmount;

    @ExcelProperty("缴费状态")
    private String payStatus;

    @ExcelProperty("缴费时间")
    private String payTime;

}
