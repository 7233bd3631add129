/*
 * Maps one row of a talk-record sheet to fields by fixed column positions 0 through 17, for
 * EasyExcel reads and writes. The same object can also act as a JSON or request model, which the
 * Swagger annotations describe. Lombok supplies the accessors, and equals/hashCode take in the
 * inherited ExcelTemplate state.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.stuwork.team.utils.LocalDateConverter;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@EqualsAndHashCode(callSuper = true)
public class WorkManageTalkTemplate extends ExcelTemplate {
    /**
     * Each index pins a column position. Inserting or reordering a column in the sheet therefore
     * shifts every later field, and matching header names will not realign them.
     */
    @ApiModelProperty(value = "序号")
    @ExcelProperty(value = "序号", index = 0)
    private String serialNumber;

    @ApiModelProperty(value = "学生学号")
    @ExcelProperty(value = "学生学号", index = 1)
    private String studentNo;

    @ApiModelProperty(value = "学生姓名")
    @ExcelProperty(value = "学生姓名", index = 2)
    private String studentName;

    @ApiModelProperty(value = "班主任姓名")
    @ExcelProperty(value = "班主任姓名", index = 3)
    private String headTeacherName;

    /**
     * Both patterns are year-month-day with hyphens: one covers Jackson JSON and the other Spring
     * form or query binding. The spreadsheet cell goes through LocalDateConverter instead.
     */
    @JsonFormat(pattern = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty(value = "谈话时间")
    @ExcelProperty(value = "谈话时间", index = 4, converter = LocalDateConverter.class)
    private LocalDate talkTime;

    @ApiModelProperty(value = "谈话地点")
    @ExcelProperty(value = "谈话地点", index = 5)
    private String talkPosition;

    @ApiModelProperty(value = "谈话内容")
    @ExcelProperty(value = "谈话内容", index = 6)
    private String talkContent;

    @ApiModelProperty(value = "谈话人信息")
    @ExcelProperty(value = "谈话人信息", index = 7)
    private String talkTeacherName;

    @ApiModelProperty(value = "所在部门")
    @ExcelProperty(value = "所在部门", index = 8)
    private String talkTeacherDeptName;

    @ApiModelProperty(value = "学年")
    @ExcelProperty(value = "学年", index = 9)
    private String talkYear;

    @ApiModelProperty(value = "学期")
    @ExcelProperty(value = "学期", index = 10)
    private String talkTerm;

    @ApiModelProperty(value = "学院名称")
    @ExcelProperty(value = "学院名称", index = 11)
    private String studentCollegeName;

    @ApiModelProperty(value = "专业名称")
    @ExcelProperty(value = "专业名称", index = 12)
    private String studentMajorName;

    @ApiModelProperty(value = "班级名称")
    @ExcelProperty(value = "班级名称", index = 13)
    private String studentClassName;

    @ApiModelProperty(value = "年级")
    @ExcelProperty(value = "年级", index = 14)
    private String studentGrade;

    /**
     * Kept as text like the other columns, so any cell content is accepted without numeric parsing
     * here.
     */
    @ApiModelProperty(value = "谈话人数")
    @ExcelProperty(value = "谈话人数", index = 15)
    private String talkNum;

    @ApiModelProperty(value = "谈话总结与反思")
    @ExcelProperty(value = "谈话总结与反思", index = 16)
    private String talkSummary;

    /**
     * This is the last column, at index 17. New columns must take 18 or later so that existing
     * positions stay unchanged.
     */
    @ApiModelProperty(value = "备注")
    @ExcelProperty(value = "备注", index = 17)
    private String remark;
}
