/*
 * Maps one row of an EasyExcel sheet to fields by their header text, and carries fewer columns
 * than the export row, with no sex, ID card, birthday or phone. Every header but one here carries
 * a leading "*", so this layout's header text differs from the export layout's.
 */
package com.drarara.stuwork.insurance.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CzylbxImportTemplate extends ExcelTemplate {

    @ApiModelProperty("学号")
    @ExcelProperty("*学号")
    @ColumnWidth(15)
    private String studentNo;

    @ApiModelProperty("姓名")
    @ExcelProperty("*姓名")
    @ColumnWidth(15)
    private String studentName;

    @ApiModelProperty("学生ID")
    @ExcelIgnore
    private Long studentId;

    @ApiModelProperty("学年")
    @ExcelProperty("*学年")
    @ColumnWidth(17)
    private String insureSchoolYear;

    @ApiModelProperty("参保类型")
    @ExcelProperty("*参保类型")
    @ColumnWidth(15)
    private String insureType;

    /**
     * This is the only mapped column whose header has no leading asterisk.
     */
    @ApiModelProperty("个人编号")
    @ExcelProperty("个人编号")
    @ColumnWidth(15)
    private String personNo;

    @ApiModelProperty("证历本号")
    @ExcelProperty("*证历本号")
    @ColumnWidth(22)
    private String zlbh;

    @ApiModelProperty("预约医院标志")
    @ExcelProperty("*预约医院标志")
    @ColumnWidth(16)
    private String yyyybz;


}
