/*
 * Describes one row of a league-fee spreadsheet for EasyExcel, binding school year, student
 * number, name and payment flag by header text; studentId is not a sheet column.
 */
package com.drarara.stuwork.league.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LeaguePayFeeTemplate extends ExcelTemplate {

    @ApiModelProperty(value = "缴纳学年")
    @ExcelProperty(value = "*缴纳学年")
    private String schoolYear;

    @ApiModelProperty(value = "学号")
    @ExcelProperty(value = "*学号")
    private String studentNo;

    @ApiModelProperty(value = "学生姓名")
    @ExcelProperty(value = "学生姓名")
    private String studentName;

    /**
     * Excluded from reading and writing, so this stays null after a row is read until it is set in
     * code.
     */
    @ApiModelProperty(value = "学生ID")
    @ExcelIgnore
    private Long studentId;

    @ApiModelProperty(value = "是否已缴费")
    @ExcelProperty(value = "*是否已缴费")
    private String isPay;
}
