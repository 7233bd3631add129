/*
 * Describes one row of a scholarship-detail spreadsheet as EasyExcel maps it. Seven fields bind to
 * sheet columns by their header text, and every other field carries @ExcelIgnore, so a read leaves
 * it null and a write omits it. Those ignored fields hold IDs, amounts and personal data for code
 * to set after reading. Lombok supplies the accessors, and equality also covers the fields
 * inherited from ExcelTemplate.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

@Data
@ColumnWidth(30)
@EqualsAndHashCode(callSuper = true)
public class ImportDetailTemplate extends ExcelTemplate {

    @ApiModelProperty(value = "学号")
    @ExcelProperty(value = "*学号")
    private String account;

    @ApiModelProperty(value = "姓名")
    @ExcelProperty(value = "*姓名")
    private String username;

    @ApiModelProperty(value = "评定学年")
    @ExcelProperty(value = "*评定学年")
    private String evaluateYear;

    @ApiModelProperty(value = "奖学金名称")
    @ExcelProperty(value = "*奖学金名称")
    private String typeName;

    @ApiModelProperty(value = "奖学金批次名称")
    @ExcelProperty(value = "*奖学金批次名称")
    private String batchName;

    @ApiModelProperty(value = "奖学金等级")
    @ExcelProperty(value = "奖学金等级")
    private String rankName;

    @ApiModelProperty(value = "备注")
    @ExcelProperty(value = "备注")
    private String description;

    @ApiModelProperty(value = "奖学金类型ID")
    @ExcelProperty(value = "奖学金类型ID")
    @ExcelIgnore
    private Long bonusTypeId;

    @ApiModelProperty(value = "奖学金等级ID")
    @ExcelProperty(value = "奖学金等级ID")
    @ExcelIgnore
    private Long bonusRankId;

    @ApiModelProperty(value = "部门ID")
    @ExcelProperty(value = "部门ID")
    @ExcelIgnore
    private Long deptId;

    @ApiModelProperty(value = "专业ID")
    @ExcelProperty(value = "专业ID")
    @ExcelIgnore
    private Long majorId;

    @ApiModelProperty(value = "班级ID")
    @ExcelProperty(value = "班级ID")
    @ExcelIgnore
    private Long classId;

    @ApiModelProperty(value = "年级")
    @ExcelProperty(value = "年级")
    @ExcelIgnore
    private Integer gradeId;

    @ApiModelProperty(value = "身份证号")
    @ExcelIgnore
    private String idCard;

    @ApiModelProperty(value = "银行卡号")
    @ExcelIgnore
    private String bankNumber;

    @ApiModelProperty(value = "开户行")
    @ExcelIgnore
    private String bank;

    @ApiModelProperty(value = "奖学金批次ID")
    @ExcelProperty(value = "奖学金批次ID")
    @ExcelIgnore
    private Long batchId;

    /**
     * Kept apart from evaluateYear: only evaluateYear is read from the sheet, so this field stays
     * null after a read until code sets it.
     */
    @ApiModelProperty(value = "实际存在表里的评定学年")
    @ExcelProperty(value = "*实际存在表里的评定学年")
    @ExcelIgnore
    private String evaluateYearStr;

    @ApiModelProperty(value = "金额")
    @ExcelProperty(value = "金额")
    @ExcelIgnore
    private BigDecimal money;

}
