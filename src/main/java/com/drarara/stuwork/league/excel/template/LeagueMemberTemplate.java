/*
 * Describes one row of a league-member spreadsheet for EasyExcel: each annotated field binds to
 * the column whose header text equals its label, while studentId stays outside the sheet.
 */
package com.drarara.stuwork.league.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors here, and callSuper makes equality and hashing also compare the
 * fields inherited from ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeagueMemberTemplate extends ExcelTemplate {


    @ApiModelProperty(value = "学生ID")
    @ExcelIgnore
    private Long studentId;

    /**
     * The leading asterisk is part of the header text, so the sheet's column must carry it too for
     * the value to bind.
     */
    @ApiModelProperty(value = "学号")
    @ExcelProperty("*学号")
    private String studentNo;

    @ApiModelProperty(value = "学生姓名")
    @ExcelProperty("学生姓名")
    private String studentName;

    @ApiModelProperty(value = "政治面貌")
    @ExcelProperty("*政治面貌")
    private String politicsCode;

    @ApiModelProperty(value = "入团时间")
    @ExcelProperty("入团时间")
    private String joinTime;

    @ApiModelProperty(value = "发展团员编号")
    @ExcelProperty("发展团员编号")
    private String memberNumber;

    @ApiModelProperty(value = "有无团员证")
    @ExcelProperty("*有无团员证")
    private String isHaveCard;

    @ApiModelProperty(value = "有无入团志愿书")
    @ExcelProperty("*有无入团志愿书")
    private String isHaveApplication;

    @ApiModelProperty(value = "是否被推优")
    @ExcelProperty("*是否被推优")
    private String isPushExcellent;

    @ApiModelProperty(value = "推优时间")
    @ExcelProperty("推优时间")
    private String pushExcellentTime;

}
