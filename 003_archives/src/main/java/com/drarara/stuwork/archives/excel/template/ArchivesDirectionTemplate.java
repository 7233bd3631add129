/*
 * Maps one row of an archive-dispatch spreadsheet to Java fields through EasyExcel, which binds
 * each column by its exact title text, asterisk included. Every sheet-bound value stays a string,
 * so the posting date is kept as typed rather than parsed. studentId is marked ignored, so it is
 * never read from or written to the sheet.
 */
package com.drarara.stuwork.archives.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, toString, equals and hashCode. callSuper makes equality also compare
 * the ExcelTemplate fields, so two rows with identical columns can still differ if their inherited
 * state differs.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ArchivesDirectionTemplate extends ExcelTemplate {
    //学号
    @ApiModelProperty("学号")
    @ExcelProperty(value = {"*学号"})
    private String studentNo;

    //姓名
    @ApiModelProperty("姓名")
    @ExcelProperty(value = {"姓名"})
    private String studentName;

    //档案状态
    @ApiModelProperty("档案状态")
    @ExcelProperty(value = {"*档案状态"})
    private String status;

    //寄发时间
    @ApiModelProperty("寄发时间")
    @ExcelProperty(value = {"寄发时间"})
    private String postDate;

    //提档依据
    @ApiModelProperty("提档依据")
    @ExcelProperty(value = {"提档依据"})
    private String takeOutProof;

    //提档方式
    @ApiModelProperty("提档方式")
    @ExcelProperty(value = {"提档方式"})
    private String takeOutWay;

    //自定义提档方式名称
    @ApiModelProperty("自定义提档方式名称")
    @ExcelProperty(value = {"自定义提档方式名称"})
    private String takeOutWayName;

    //档案转递单位名称
    @ApiModelProperty("档案转递单位名称")
    @ExcelProperty(value = {"档案转递单位名称"})
    private String moveIntoPlace;

    //快递公司
    @ApiModelProperty("快递公司")
    @ExcelProperty(value = {"快递公司"})
    private String express;

    //快递单号
    @ApiModelProperty("快递单号")
    @ExcelProperty(value = {"快递单号"})
    private String expressNumber;

    //学生ID
    @ApiModelProperty("学生ID")
    @ExcelIgnore
    private Long studentId;

}
