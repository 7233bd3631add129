/*
 * Row model for an Excel sheet of per-college assessment results, where each String field is bound
 * to a column by its header text through @ExcelProperty. Lombok generates the accessors, and
 * equals/hashCode also include the ExcelTemplate superclass fields.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TeamDeptExamResultTemplate extends ExcelTemplate {

    @ApiModelProperty(value = "考核学院")
    @ExcelProperty(value = "考核学院")
    private String deptName;

    @ApiModelProperty(value = "批次")
    @ExcelProperty(value = "批次")
    private String batchName;

    @ApiModelProperty(value = "考核结果")
    @ExcelProperty(value = "考核结果")
    private String examResult;

    @ApiModelProperty(value = "学生评")
    @ExcelProperty(value = "学生评")
    private String score;

    @ApiModelProperty(value = "学生评进度")
    @ExcelProperty(value = "学生评进度")
    private String scoreProgress;

}
