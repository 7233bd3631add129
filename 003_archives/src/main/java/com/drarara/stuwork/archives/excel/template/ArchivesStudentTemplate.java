/*
 * Binds one row of a student-material sheet by column title. The material count is held as a
 * string, so a non-numeric cell still loads, and studentId and itemId are skipped by EasyExcel.
 */
package com.drarara.stuwork.archives.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok supplies the accessors, and equals and hashCode cover both these fields and the inherited
 * ExcelTemplate state.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ArchivesStudentTemplate extends ExcelTemplate {
    //学号
    @ApiModelProperty("学号")
    @ExcelProperty(value = {"*学号"})
    private String studentNo;

    //姓名
    @ApiModelProperty("姓名")
    @ExcelProperty(value = {"姓名"})
    private String studentName;

    //材料类别
    @ApiModelProperty("材料类别")
    @ExcelProperty(value = {"*材料类别"})
    private String archivesName;

    //材料数量
    @ApiModelProperty("材料数量")
    @ExcelProperty(value = {"*材料数量"})
    private String archivesNum;

    //学生ID
    @ApiModelProperty("学生ID")
    @ExcelIgnore
    private Long studentId;

    //材料类别ID
    @ApiModelProperty("材料类别ID")
    @ExcelIgnore
    private Long itemId;

}
