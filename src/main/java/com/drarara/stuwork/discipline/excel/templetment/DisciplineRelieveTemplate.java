/*
 * Holds one spreadsheet row for lifting a disciplinary punishment, binding each EasyExcel column
 * by the header text in its @ExcelProperty, asterisk included, with Swagger labels for the same
 * fields.
 */
package com.drarara.stuwork.discipline.excel.templetment;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class DisciplineRelieveTemplate extends ExcelTemplate {
    /**
     * 学号
     */
    @ApiModelProperty(value = "学号")
    @ExcelProperty(value = "*学号")
    private String studentNo;
    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    @ExcelProperty(value = "*姓名")
    private String studentName;
    /**
     * 学生ID
     */
    @ApiModelProperty(value = "学生ID")
    @ExcelIgnore
    private Long studentId;
    /**
     * 违纪日期
     */
    @ApiModelProperty(value = "违纪日期")
    @ExcelProperty(value = "*违纪日期")
    private String disciplineDay;
    /**
     * 违纪类别
     */
    @ApiModelProperty(value = "违纪类别")
    @ExcelProperty(value = "*违纪类别")
    private String disciplineType;
    /**
     * 处分日期
     */
    @ApiModelProperty(value = "处分日期")
    @ExcelProperty(value = "*处分日期")
    private String punishmentDay;
    /**
     * 处分名称
     */
    @ApiModelProperty(value = "处分名称")
    @ExcelProperty(value = "*处分名称")
    private String punishmentName;
    /**
     * 违纪ID
     */
    @ApiModelProperty(value = "违纪ID")
    @ExcelIgnore
    private Long disciplineId;
    /**
     * 解除日期
     */
    @ApiModelProperty(value = "解除日期")
    @ExcelProperty(value = "*解除日期")
    private String relieveDate;
    /**
     * 申请说明
     */
    @ApiModelProperty(value = "申请说明")
    @ExcelProperty(value = "申请说明")
    private String applyReason;
    /**
     * 表现简述
     */
    @ApiModelProperty(value = "表现简述")
    @ExcelProperty(value = "表现简述")
    private String remark;
    /**
     * 解除依据
     */
    @ApiModelProperty(value = "解除依据")
    @ExcelProperty(value = "解除依据")
    private String approvalGist;


}
