/*
 * Holds one row of the exam topic import sheet, with each field bound to a column by its
 * ExcelProperty header text and kept as a raw string for the read listener to check. Headers
 * starting with an asterisk mark the columns the listener rejects when empty. The score limits
 * stay strings here and are only checked for presence.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ExamTopicTemplate extends ExcelTemplate {

    @ApiModelProperty(value = "题目名称")
    @ExcelProperty(value = "*题目名称")
    private String topicName;
    @ApiModelProperty(value = "题目分类")
    @ExcelProperty(value = "*题目分类")
    private String topicCategory;
    @ApiModelProperty(value = "评分方式")
    @ExcelProperty(value = "*评分方式")
    private String scoreMode;
    @ApiModelProperty(value = "最高分")
    @ExcelProperty(value = "最高分")
    private String maxScore;
    @ApiModelProperty(value = "最低分")
    @ExcelProperty(value = "最低分")
    private String minScore;
    @ApiModelProperty(value = "题目选项")
    @ExcelProperty(value = "题目选项")
    private String topicOption;
    @ApiModelProperty(value = "是否上传附件")
    @ExcelProperty(value = "是否上传附件")
    private String isUploadFile;
    @ApiModelProperty(value = "备注")
    @ExcelProperty(value = "备注")
    private String remark;
}
