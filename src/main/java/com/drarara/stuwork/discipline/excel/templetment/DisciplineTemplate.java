/*
 * One row of a discipline Excel sheet, mapped by EasyExcel annotations to header text. Every sheet
 * column is held as a String, and headers other than name and punishment number carry a leading
 * asterisk. studentId is excluded from the sheet by @ExcelIgnore and is kept only on the object.
 */
package com.drarara.stuwork.discipline.excel.templetment;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, equals and hashCode also compare the fields inherited from
 * ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DisciplineTemplate  extends ExcelTemplate {

    /**
     * 学号
     */
    @ApiModelProperty("学号")
    @ExcelProperty(value = "*学号")
    private String studentNo;
    /**
     * 姓名
     */
    @ApiModelProperty("姓名")
    @ExcelProperty(value = "姓名")
    private String studentName;
    /**
     * 学生id
     */
    @ApiModelProperty("学生ID")
    @ExcelIgnore
    private Long studentId;
    /**
     * 违纪学年
     */
    @ApiModelProperty("违纪学年")
    @ExcelProperty(value = "*违纪学年")
    private String disciplineYear;
    /**
     * 违纪日期
     */
    @ApiModelProperty("违纪日期")
    @ExcelProperty(value = "*违纪日期")
    private String disciplineDay;
    /**
     * 违纪开始日期
     */
    @ApiModelProperty("违纪开始日期")
    @ExcelProperty(value = "*违纪开始日期")
    private String disciplineStartTime;
    /**
     * 违纪结束日期
     */
    @ApiModelProperty("违纪结束日期")
    @ExcelProperty(value = "*违纪结束日期")
    private String disciplineEndTime;
    /**
     * 违纪类别
     */
    @ApiModelProperty("违纪类别")
    @ExcelProperty(value = "*违纪类别")
    private String disciplineType;
    /**
     * 处分日期
     */
    @ApiModelProperty("处分日期")
    @ExcelProperty(value = "*处分日期")
    private String punishmentDay;
    /**
     * 处分种类
     */
    @ApiModelProperty("处分种类")
    @ExcelProperty(value = "*处分种类")
    private String punishmentName;
    /**
     * 处分期限
     */
    @ApiModelProperty("处分期限")
    @ExcelProperty(value = "*处分期限")
    private String punishmentPeriod;
    /**
     * 处分状态
     */
    @ApiModelProperty("处分状态")
    @ExcelProperty(value = "*处分状态")
    private String isTerminate;

    /**
     * 处分文号
     */
    @ApiModelProperty("处分文号")
    @ExcelProperty(value = "处分文号")
    private String punishmentNumber;
    /**
     * Explicit public no-argument constructor, which reflective row creation when reading a sheet
     * uses.
     */
    public DisciplineTemplate() {

    }
}
