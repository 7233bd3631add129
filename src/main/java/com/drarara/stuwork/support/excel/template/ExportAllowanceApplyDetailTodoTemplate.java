/*
 * Defines one row of an allowance-application spreadsheet export that carries a workflow status
 * column. EasyExcel turns each @ExcelProperty field into a column headed by the annotation text,
 * and @ApiModelProperty documents the same field for Swagger. Lombok's @Data generates the
 * accessors the writer reads.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hashing include the ExcelTemplate fields because callSuper is true, so a
 * subclass-only match is not enough for two rows to be equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExportAllowanceApplyDetailTodoTemplate extends ExcelTemplate {

    /**
     * With no index or order on any annotation, column order is declaration order, which makes the
     * flow status the first column.
     */
    @ApiModelProperty(value = "流程状态")
    @ExcelProperty("流程状态")
    private String batchApproveStatus;

    @ApiModelProperty(value = "当前步骤")
    @ExcelProperty("当前步骤")
    private String taskName;

    @ApiModelProperty(value = "姓名")
    @ExcelProperty("姓名")
    private String studentName;

    @ApiModelProperty(value = "学号")
    @ExcelProperty("学号")
    private String studentNo;

    @ApiModelProperty(value = "班级")
    @ExcelProperty("班级")
    private String className;

    @ApiModelProperty(value = "年级")
    @ExcelProperty("年级")
    private String grade;

    @ApiModelProperty(value = "专业")
    @ExcelProperty("专业")
    private String majorName;

    @ApiModelProperty(value = "学院")
    @ExcelProperty("学院")
    private String deptName;

    @ApiModelProperty(value = "政治面貌")
    @ExcelProperty("政治面貌")
    private String politicsCode;

    @ApiModelProperty(value = "民族")
    @ExcelProperty("民族")
    private String nation;

    @ApiModelProperty(value = "学生类别")
    @ExcelProperty("学生类别")
    private String studentType;

    @ApiModelProperty(value = "培养层次")
    @ExcelProperty("培养层次")
    private String trainingLevel;

    /**
     * As a String, the amount goes into the sheet as text rather than a numeric cell, so
     * spreadsheet sums over this column need conversion first.
     */
    @ApiModelProperty(value = "认定金额")
    @ExcelProperty("认定金额")
    private String allowanceAmount;
}
