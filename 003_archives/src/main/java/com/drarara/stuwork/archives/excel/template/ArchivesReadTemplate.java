/*
 * Binds one row of an archive-borrowing sheet by column title. Material name, borrowing date and
 * borrower are text columns, while studentId and archivesId are ignored by EasyExcel and exist
 * only on the Java side.
 */
package com.drarara.stuwork.archives.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The borrower column is matched by the title "*借阅人" alone, not by the longer label in its API
 * description. Equality also includes the inherited ExcelTemplate fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ArchivesReadTemplate extends ExcelTemplate {
    //学号
    @ApiModelProperty("学号")
    @ExcelProperty(value = {"*学号"})
    private String studentNo;

    //姓名
    @ApiModelProperty("姓名")
    @ExcelProperty(value = {"姓名"})
    private String studentName;

    //借阅材料名称
    @ApiModelProperty("借阅材料名称")
    @ExcelProperty(value = {"*借阅材料名称"})
    private String archivesName;

    //借阅时间
    @ApiModelProperty("借阅时间")
    @ExcelProperty(value = {"*借阅时间"})
    private String readDate;

    //借阅人/单位
    @ApiModelProperty("借阅人/单位")
    @ExcelProperty(value = {"*借阅人"})
    private String readUser;

    //学生ID
    @ApiModelProperty("学生ID")
    @ExcelIgnore
    private Long studentId;

    //学生档案ID
    @ApiModelProperty("学生档案ID")
    @ExcelIgnore
    private Long archivesId;

}
