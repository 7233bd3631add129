/*
 * Holds one row of a per-department leave statistics export, with each column headed by its
 * field's @ExcelProperty name.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality also covers the inherited ExcelTemplate fields. Every count is a String, so any
 * arithmetic, such as the total, is done before the value is set, and this class only carries it
 * into a cell.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeaveAndBackDeptExportTemplate对象", description = "请销假院系维度统计")
public class LeaveAndBackDeptExportTemplate extends ExcelTemplate {

    /**
    * 学院
    */
    @ExcelProperty("学院")
    private String deptName;

    /**
     * 学年
     */
    @ExcelProperty("学年")
    private String schoolYear;

    /**
     * 学期
     */
    @ExcelProperty("学期")
    private String schoolTerm;

    /**
    * 病假人次
    */
    @ExcelProperty("病假人次")
    private String bj;

    /**
    * 事假人次
    */
    @ExcelProperty("事假人次")
    private String sj;

    /**
    * 公假人次
    */
    @ExcelProperty("公假人次")
    private String gj;

    /**
    * 请假总人次
    */
    @ExcelProperty("请假总人次")
    private String qjzrs;

    /**
    * 已销假人次
    */
    @ExcelProperty("已销假人次")
    private String yxj;

    /**
    * 未销假人次
    */
    @ExcelProperty("未销假人次")
    private String wxj;


}
