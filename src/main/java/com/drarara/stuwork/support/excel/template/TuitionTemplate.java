/*
 * Maps one row of the tuition-reduction Excel sheet to fields. Lombok generates accessors, and
 * equality includes the ExcelTemplate parent's fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学费减免申请的Excel实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TuitionTemplate extends ExcelTemplate{

    /**
     * EasyExcel matches this column by its header text, so the leading asterisk is part of the
     * name an uploaded sheet must use.
     */
    @ExcelProperty("*学生姓名")
    @ApiModelProperty(value = "学生姓名")
    private String studentName;

    @ExcelProperty("*学号")
    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ExcelProperty("*学费减免类型")
    @ApiModelProperty(value = "学费减免类型")
    private String typeName;

    @ExcelProperty("*学费减免等级")
    @ApiModelProperty(value = "学费减免等级")
    private String levelName;

    @ExcelProperty("*申请学年")
    @ApiModelProperty(value = "申请学年")
    private String schoolYear;

    /**
     * The only visible column whose header carries no asterisk.
     */
    @ExcelProperty("申请理由")
    @ApiModelProperty(value = "申请理由")
    private String applyReason;

    /**
     * Ignored by EasyExcel, so it is never read from or written to a sheet and stays null unless
     * code sets it.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "等级ID")
    private Long levelId;

    /**
     * Likewise excluded from the sheet.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "类型ID")
    private Long typeId;

}
