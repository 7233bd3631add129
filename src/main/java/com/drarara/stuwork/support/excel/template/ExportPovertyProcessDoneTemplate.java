/*
 * Defines one row of a spreadsheet export of completed hardship-student process items. EasyExcel
 * treats each @ExcelProperty field as a column whose header is the annotation's Chinese text, and
 * Swagger shows the same labels through @ApiModelProperty. Lombok @Data supplies the accessors
 * used to fill and read the row. Every column is a String, so values are written as text cells and
 * any formatting must be done before they are set.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel(value = "ExportPovertyProcessDoneTemplate实体", description = "困难生流程已办导出模板")
@Data
@EqualsAndHashCode(callSuper = true)
public class ExportPovertyProcessDoneTemplate extends ExcelTemplate {
    @ApiModelProperty(value = "当前步骤")
    @ExcelProperty(value = "当前步骤")
    private String currentStep;
    @ApiModelProperty(value = "姓名")
    @ExcelProperty(value = "姓名")
    private String studentName;
    @ApiModelProperty(value = "学号")
    @ExcelProperty(value = "学号")
    private String studentNo;
    @ApiModelProperty(value = "班级")
    @ExcelProperty(value = "班级")
    private String className;
    @ApiModelProperty(value = "年级")
    @ExcelProperty(value = "年级")
    private String grade;
    @ApiModelProperty(value = "专业")
    @ExcelProperty(value = "专业")
    private String majorName;
    @ApiModelProperty(value = "学院")
    @ExcelProperty(value = "学院")
    private String deptName;
    @ApiModelProperty(value = "政治面貌")
    @ExcelProperty(value = "政治面貌")
    private String politicsName;
    @ApiModelProperty(value = "民族")
    @ExcelProperty(value = "民族")
    private String nationName;
    @ApiModelProperty(value = "学生类别")
    @ExcelProperty(value = "学生类别")
    private String studentTypeName;
    @ApiModelProperty(value = "培养层次")
    @ExcelProperty(value = "培养层次")
    private String trainingLevelName;
    @ApiModelProperty(value = "推荐档次")
    @ExcelProperty(value = "推荐档次")
    private String povertyLevelName;
}
