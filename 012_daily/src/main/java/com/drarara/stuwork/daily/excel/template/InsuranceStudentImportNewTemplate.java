/*
 * Describes one row of the insurance student import sheet for EasyExcel. Each field without
 * ExcelIgnore is bound to a column by its header title. Every value is a String, so dates, codes
 * and phone numbers arrive as the raw cell text with no conversion. Lombok generates the
 * accessors.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, equality and hashing also compare the state inherited from
 * ExcelTemplate. Two rows with identical columns can therefore still be unequal.
 */
@Data
@ApiModel(value = "InsuranceStudentExportTemplate对象", description = "学工参保学生管理")
@EqualsAndHashCode(callSuper = true)
public class InsuranceStudentImportNewTemplate extends ExcelTemplate {

    /**
     * ExcelIgnore takes precedence over ExcelProperty, so this field and the other ID fields below
     * are neither read from nor written to the sheet. Their header titles have no effect, and the
     * values can only be set through the setters.
     */
    @ExcelIgnore
    @ExcelProperty(value = "学生ID")
    private String studentId;

    @ExcelIgnore
    @ExcelProperty(value = "批次ID")
    private String batchId;

    @ExcelIgnore
    @ExcelProperty(value = "险种ID")
    private String insuranceTypeId;

    @ExcelIgnore
    @ExcelProperty(value = "省份ID")
    private String provinceId;

    @ExcelIgnore
    @ExcelProperty(value = "地市ID")
    private String cityId;

    /**
     * This field is ignored like the ID fields above, so the sheet's visible columns begin at
     * studentNo.
     */
    @ExcelIgnore
    @ExcelProperty(value = "国际所在地区")
    private String internationalLocation;
    /**
     * 学号
     */
    @ExcelProperty(value = "学号")
    private String studentNo;

    /**
     * 姓名
     */
    @ExcelProperty(value = "姓名")
    private String studentName;

    /**
     * 证件类型
     */
    @ExcelProperty(value = "证件类型")
    private String idType;

    /**
     * 证件号码
     */
    @ExcelProperty(value = "证件号")
    private String idCard;

    /**
     * 户籍地址
     */
    @ExcelProperty(value = "原户籍地")
    private String origiAddr;

    /**
     * 出生日期
     */
    @ExcelProperty(value = "出生日期")
    private String birthday;

    /**
     * 总分校
     */
    @ExcelProperty(value = "总分校编码")
    private String mainBranchCode;

    /**
     * 入学日期
     */
    @ExcelProperty(value = "入学日期")
    private String  enrollDate;

    /**
     * 联系地址
     */
    @ExcelProperty(value = "联系地址")
    private String contactAddr;


    /**
     * 联系邮编
     */
    @ExcelProperty(value = "联系邮编")
    private String contactZipCode;

    /**
     * 联系电话
     */
    @ExcelProperty(value = "联系电话")
    private String contactPhone;

    /**
     * 参保意愿
     */
    @ExcelProperty(value = "参保意愿")
    private String insuranceStatus;

    /**
     * 险种名称
     */
    @ExcelProperty(value = "险种名称")
    private String insuranceName;

    /**
     * 参保年度
     */
    @ExcelProperty(value = "参保年度")
    private String insuranceYear;

    /**
     * 缴费状态
     */
    @ExcelProperty(value = "缴费状态")
    private String payStatus;

    /**
     * 缴费时间
     */
    @ExcelProperty(value = "缴费时间")
    private String  payTime ;

}
