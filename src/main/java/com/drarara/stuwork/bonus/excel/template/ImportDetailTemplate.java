/*
 * Describes one row of a spreadsheet import of scholarship award details, read and written through
 * EasyExcel annotations. The first eight fields map to sheet columns by header text, and the rest
 * carry @ExcelIgnore so they never come from or go to the sheet. Swagger labels describe every
 * field for API documentation.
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

/**
 * Lombok generates accessors, and callSuper makes equals and hashCode also compare the fields
 * inherited from ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ColumnWidth(30)
public class ImportDetailTemplate extends ExcelTemplate {
    /**
     * Headers are matched on their exact text, so the leading asterisk is part of the header a
     * sheet must carry.
     */
    @ApiModelProperty("学号")
    @ExcelProperty("*学号")
    private String account;

    @ApiModelProperty("姓名")
    @ExcelProperty("*姓名")
    private String username;

    @ApiModelProperty("评定学年")
    @ExcelProperty("*评定学年")
    private String evaluateYear;

    @ApiModelProperty("评定学期")
    @ExcelProperty("*评定学期")
    private String schoolTermName;

    @ApiModelProperty("奖学金名称")
    @ExcelProperty("*奖学金名称")
    private String typeName;

    @ApiModelProperty("奖学金批次名称")
    @ExcelProperty("*奖学金批次名称")
    private String batchName;

    /**
     * Rank and remark headers have no asterisk, unlike the six columns above.
     */
    @ApiModelProperty("奖学金等级")
    @ExcelProperty("奖学金等级")
    private String rankName;

    @ApiModelProperty("备注")
    @ExcelProperty("备注")
    private String description;

    @ApiModelProperty("奖学金类型ID")
    @ExcelProperty("奖学金类型ID")
    @ExcelIgnore
    private Long bonusTypeId;

    @ApiModelProperty("奖学金等级ID")
    @ExcelProperty("奖学金等级ID")
    @ExcelIgnore
    private Long bonusRankId;

    @ApiModelProperty("部门ID")
    @ExcelProperty("部门ID")
    @ExcelIgnore
    private Long deptId;

    @ApiModelProperty("专业ID")
    @ExcelProperty("专业ID")
    @ExcelIgnore
    private Long majorId;

    @ApiModelProperty("班级ID")
    @ExcelProperty("班级ID")
    @ExcelIgnore
    private Long classId;

    @ApiModelProperty("年级")
    @ExcelProperty("年级")
    @ExcelIgnore
    private Integer gradeId;

    @ApiModelProperty("身份证号")
    @ExcelIgnore
    private String idCard;

    @ApiModelProperty("银行卡号")
    @ExcelIgnore
    private String bankNumber;

    @ApiModelProperty("开户行")
    @ExcelIgnore
    private String bank;

    @ApiModelProperty("奖学金批次ID")
    @ExcelProperty("奖学金批次ID")
    @ExcelIgnore
    private Long batchId;
    
    @ApiModelProperty("实际存在表里的评定学年")
    @ExcelProperty("*实际存在表里的评定学年")
    @ExcelIgnore
    private String evaluateYearStr;

    @ApiModelProperty("实际存在表里的评定学期")
    @ExcelProperty("*实际存在表里的评定学期")
    @ExcelIgnore
    private String schoolTerm;

    /**
     * Money is a BigDecimal, which keeps decimal amounts exact.
     */
    @ApiModelProperty("金额")
    @ExcelProperty("金额")
    @ExcelIgnore
    private BigDecimal money;

}
