/*
 * Holds one row of the discipline import sheet. @ExcelProperty binds each field to the column with
 * that header text, and @Data generates the accessors, with equals also covering the inherited
 * fields. Every cell is kept as a String, including dates and the count. The headers marked with
 * an asterisk are exactly the ones the read listener requires to be non-blank.
 */
package com.drarara.stuwork.discipline.excel.templetment;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DisciplineTemplate extends ExcelTemplate {

    @ApiModelProperty(value = "学号")
    @ExcelProperty("*学号")
    private String studentNo;

    /**
     * Read from the sheet but never checked by the listener, which identifies the student by
     * number alone.
     */
    @ApiModelProperty(value = "姓名")
    @ExcelProperty("姓名")
    private String studentName;

    /**
     * The listener fills this from the student cache once the row passes validation.
     */
    @ApiModelProperty(value = "学生ID")
    @ExcelIgnore
    private Long studentId;

    @ApiModelProperty(value = "违纪学年")
    @ExcelProperty("*违纪学年")
    private String disciplineYear;

    @ApiModelProperty(value = "违纪日期")
    @ExcelProperty("*违纪日期")
    private String disciplineDay;

    @ApiModelProperty(value = "累计次数")
    @ExcelProperty("*累计次数")
    private String totalTime;

    @ApiModelProperty(value = "违纪开始日期")
    @ExcelProperty("*违纪开始日期")
    private String disciplineStartTime;

    @ApiModelProperty(value = "违纪结束日期")
    @ExcelProperty("*违纪结束日期")
    private String disciplineEndTime;

    @ApiModelProperty(value = "违纪类别")
    @ExcelProperty("*违纪类别")
    private String disciplineType;

    @ApiModelProperty(value = "处分日期")
    @ExcelProperty("*处分日期")
    private String punishmentDay;

    @ApiModelProperty(value = "处分名称")
    @ExcelProperty("*处分名称")
    private String punishmentName;

    @ApiModelProperty(value = "处分期限")
    @ExcelProperty("*处分期限")
    private String punishmentPeriod;

    @ApiModelProperty(value = "是否解除")
    @ExcelProperty("*是否解除")
    private String isTerminate;


    /**
     * Optional column that the listener does not validate.
     */
    @ApiModelProperty(value = "处分文号")
    @ExcelProperty("处分文号")
    private String punishmentNumber;

}
