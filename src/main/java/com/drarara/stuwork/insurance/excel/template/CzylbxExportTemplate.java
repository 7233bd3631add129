/*
 * Describes one row of a spreadsheet written with EasyExcel: each field becomes a column, headed
 * by its @ExcelProperty text and sized by @ColumnWidth, in declaration order. Lombok @Data
 * supplies the accessors, and equality also compares the fields inherited from ExcelTemplate.
 */
package com.drarara.stuwork.insurance.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CzylbxExportTemplate extends ExcelTemplate {

    @ApiModelProperty("学号")
    @ExcelProperty("学号")
    @ColumnWidth(15)
    private String studentNo;

    @ApiModelProperty("姓名")
    @ExcelProperty("姓名")
    @ColumnWidth(15)
    private String studentName;

    @ApiModelProperty("性别")
    @ExcelProperty("性别")
    @ColumnWidth(10)
    private String studentSex;

    /**
     * Kept as a String, so the long number is written as a text cell rather than as a numeric
     * value.
     */
    @ApiModelProperty("身份证号")
    @ExcelProperty("身份证号")
    @ColumnWidth(22)
    private String studentIDCard;

    /**
     * The birthday is held as a String, so the cell is written as plain text rather than as a date
     * value.
     */
    @ApiModelProperty("出生日期")
    @ExcelProperty("出生日期")
    @ColumnWidth(16)
    private String studentBirthday;

    @ApiModelProperty("联系电话")
    @ExcelProperty("联系电话")
    @ColumnWidth(15)
    private String studentPhone;

    @ApiModelProperty("学年")
    @ExcelProperty("学年")
    @ColumnWidth(17)
    private String insureSchoolYear;

    @ApiModelProperty("参保类型")
    @ExcelProperty("参保类型")
    @ColumnWidth(15)
    private String insureType;

    @ApiModelProperty("个人编号")
    @ExcelProperty("个人编号")
    @ColumnWidth(15)
    private String personNo;

    @ApiModelProperty("证历本号")
    @ExcelProperty("证历本号")
    @ColumnWidth(22)
    private String zlbh;

    @ApiModelProperty("预约医院标志")
    @ExcelProperty("预约医院标志")
    @ColumnWidth(16)
    private String yyyybz;


}
