/*
 * Describes one row of the spreadsheet export of pending honor-title applications. It has the same
 * columns as the reviewed-flow export plus a leading process-status column, and Lombok builds
 * accessors and a superclass-aware equals and hashCode.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 待审流程模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExportHonorDetailFlowTodoTemplate extends ExcelTemplate {
    /**
     * The status is a plain String written into the cell as given, so any formatting must happen
     * before the row is written; declared first so it sits before the step column.
     */
    @ApiModelProperty(value = "流程状态")
    @ExcelProperty("流程状态")
    private String batchApproveStatus;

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
