/*
 * Holds one row of a post import sheet for EasyExcel, with each annotated field read as a string
 * from the column whose header matches its @ExcelProperty value. The two ignored fields, postDept
 * and schoolYear, sit beside the text columns postDeptName and schoolYearName and are not filled
 * from the sheet.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 单位岗位导入
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WorkstudyPostTemplate extends ExcelTemplate {
    @ApiModelProperty(value = "岗位名称")
    @ExcelProperty(value = "*岗位名称")
    private String postName;

    @ApiModelProperty(value = "用人单位")
    @ExcelProperty(value = "*用人单位")
    private String postDeptName;

    /**
     * This field shares its API label with postDeptName but is a Long outside the sheet. The unit
     * text from the column is not turned into this value here.
     */
    @ApiModelProperty(value = "用人单位")
    @ExcelIgnore
    private Long postDept;

    @ApiModelProperty(value = "岗位类别")
    @ExcelProperty(value = "*岗位类别")
    private String postType;

    @ApiModelProperty(value = "学年")
    @ExcelProperty(value = "*学年")
    private String schoolYearName;

    @ApiModelProperty(value = "工资计算方式")
    @ExcelProperty(value = "*工资计算方式")
    private String wagesType;

    @ApiModelProperty(value = "工资标准")
    @ExcelProperty(value = "*工资标准")
    private String postWages;

    @ApiModelProperty(value = "岗位人数")
    @ExcelProperty(value = "*岗位人数")
    private String postNumber;

    @ApiModelProperty(value = "岗位描述")
    @ExcelProperty(value = "岗位描述")
    private String postContent;

    @ApiModelProperty(value = "工作时间")
    @ExcelProperty(value = "工作时间")
    private String postTime;

    @ApiModelProperty(value = "岗位职责及要求")
    @ExcelProperty(value = "岗位职责及要求")
    private String postDuty;

    @ApiModelProperty(value = "是否启用")
    @ExcelProperty(value = "*是否启用")
    private String postState;

    /**
     * Several values share one cell, so a cell holding "A,B" is read as the single string "A,B".
     * Nothing here splits it.
     */
    @ApiModelProperty(value = "培养层次(多个逗号分隔)")
    @ExcelProperty(value = "*培养层次(多个逗号分隔)")
    private String trainingLevel;

    /**
     * The name says id, but the column is read as comma-joined text, just like trainingLevel.
     */
    @ApiModelProperty(value = "校区(多个逗号分隔)")
    @ExcelProperty(value = "*校区(多个逗号分隔)")
    private String campusId;

    @ApiModelProperty(value = "是否选择所有院系")
    @ExcelProperty(value = "*是否选择所有院系")
    private String isAllDept;

    @ApiModelProperty(value = "院系(多个逗号分隔)")
    @ExcelProperty(value = "院系(多个逗号分隔)")
    private String deptId;

    /**
     * This is not a sheet column, because the year text lands in schoolYearName. It stays null
     * until code sets it.
     */
    @ApiModelProperty(value = "学年")
    @ExcelIgnore
    private String schoolYear;

}
