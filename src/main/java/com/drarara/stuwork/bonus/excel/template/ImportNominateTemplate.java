/*
 * Describes one row of a scholarship-nomination spreadsheet for EasyExcel. Only account, username
 * and rankName bind to columns. Every other field is marked @ExcelIgnore, so it is null after a
 * read and absent on write, even where it declares a starred header. Lombok generates accessors,
 * and equals and hashCode include ExcelTemplate's fields.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

@Data
@ColumnWidth(30)
@ApiModel(value = "奖学金提名导入模板", description = "奖学金提名导入模板")
@EqualsAndHashCode(callSuper = true)
public class ImportNominateTemplate extends ExcelTemplate {

    @ApiModelProperty(value = "学号")
    @ExcelProperty(value = "*学号")
    private String account;

    @ApiModelProperty(value = "姓名")
    @ExcelProperty(value = "*姓名")
    private String username;

    @ApiModelProperty(value = "奖学金类型ID")
    @ExcelProperty(value = "*奖学金批次ID")
    @ExcelIgnore
    private Long batchId;

    @ApiModelProperty(value = "奖学金项目ID")
    @ExcelProperty(value = "*奖学金项目ID")
    @ExcelIgnore
    private Long bonusTypeId;

    @ApiModelProperty(value = "奖学金等级ID")
    @ExcelProperty(value = "*奖学金等级ID")
    @ExcelIgnore
    private Long rankId;

    @ApiModelProperty(value = "奖学金等级")
    @ExcelProperty(value = "*奖学金等级")
    private String rankName;

    @ApiModelProperty(value = "奖学金金额")
    @ExcelProperty(value = "*奖学金金额")
    @ExcelIgnore
    private BigDecimal money;

    @ApiModelProperty(value = "评定学年")
    @ExcelProperty(value = "*评定学年")
    @ExcelIgnore
    private String evaluateYear;

    /**
     * These organisation and personal fields are typed String, unlike the Long IDs above. They
     * have no header annotation because they are never read from or written to the sheet.
     */
    @ExcelIgnore
    private String deptId;

    @ExcelIgnore
    private String majorId;

    @ExcelIgnore
    private String gradeId;

    @ExcelIgnore
    private String classId;

    @ExcelIgnore
    private String idCard;

    @ExcelIgnore
    private String bank;

    @ExcelIgnore
    private String bankNumber;

}
