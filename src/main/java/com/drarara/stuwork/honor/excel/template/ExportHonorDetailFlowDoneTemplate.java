/*
 * Describes one row of the spreadsheet export of reviewed honor-title applications. Each String
 * field becomes a column headed by its @ExcelProperty text, and Lombok generates accessors plus
 * equals and hashCode that also call the superclass versions.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 已审流程模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExportHonorDetailFlowDoneTemplate extends ExcelTemplate {

    /**
     * With no explicit index, EasyExcel orders columns by field declaration, so this step column
     * comes first, and moving fields reorders the sheet.
     */
    @ApiModelProperty(value = "当前步骤")
    @ExcelProperty("当前步骤")
    private String taskName;

    @ApiModelProperty(value = "学号")
    @ExcelProperty("学号")
    private String studentNo;

    @ApiModelProperty(value = "姓名")
    @ExcelProperty("姓名")
    private String studentName;

    @ApiModelProperty(value = "院系")
    @ExcelProperty("院系")
    private String deptName;

    @ApiModelProperty(value = "专业")
    @ExcelProperty("专业")
    private String majorName;

    @ApiModelProperty(value = "班级")
    @ExcelProperty("班级")
    private String className;

    @ApiModelProperty(value = "年级")
    @ExcelProperty("年级")
    private String grade;


    @ApiModelProperty(value = "荣誉称号项目名称")
    @ExcelProperty("荣誉称号项目名称")
    private String honorTypeName;

}
