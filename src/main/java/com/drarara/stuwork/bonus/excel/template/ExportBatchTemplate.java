/*
 * Describes one row of the exported batch sheet. EasyExcel writes each field as a column under its
 * @ExcelProperty header, and the class also carries whatever ExcelTemplate adds. Every field is a
 * String, so times and the enable flag must be turned into text before they are set.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * Because it sits on the class, a width of 30 sets every column in this sheet, not a single field.
 */
@ColumnWidth(30)
@Data
public class ExportBatchTemplate extends ExcelTemplate {

    @ApiModelProperty(value = "批次名称")
    @ExcelProperty(value = "批次名称")
    private String name;

    /**
     * 评定学年
     */
    @ApiModelProperty(value = "评定学年")
    @ExcelProperty(value = "评定学年")
    private String schoolYear;

    /**
     * 奖学金名称
     */
    @ApiModelProperty(value = "奖学金名称")
    @ExcelProperty(value = "奖学金名称")
    private String typeNames;

    /**
     * 测评流程
     */
    @ApiModelProperty(value = "测评流程")
    @ExcelProperty(value = "测评流程")
    private String evaluateProcess;

    /**
     * 申请开始时间
     */
    @ApiModelProperty(value = "申请开始时间")
    @ExcelProperty(value = "批次开始时间")
    private String startTime;

    /**
     * 申请结束时间
     */
    @ApiModelProperty(value = "申请结束时间")
    @ExcelProperty(value = "批次结束时间")
    private String endTime;

    /**
     * 是否启用
     */
    @ApiModelProperty(value = "是否启用")
    @ExcelProperty(value = "是否启用")
    private String isEnable;

}
