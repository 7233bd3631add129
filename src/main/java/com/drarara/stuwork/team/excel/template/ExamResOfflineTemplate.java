/*
 * Maps one row of the offline assessment-result import sheet onto fields by matching header text.
 * It also holds a teacherId that is not read from any column.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 考核线下(ExamResOffline)Excel导入模版
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExamResOfflineTemplate extends ExcelTemplate {

	/**
	 * Starred headers such as "*教工号" must appear in the sheet with the asterisk, or the column is
	 * not matched to its field.
	 */
	@ApiModelProperty(value = "教工号")
    @ExcelProperty(value = "*教工号")
    private String teacherNo;

	@ApiModelProperty(value = "姓名")
    @ExcelProperty(value = "姓名")
    private String teacherName;

	@ApiModelProperty(value = "学年")
    @ExcelProperty(value = "*学年")
    private String schoolYear;

	@ApiModelProperty(value = "学期")
    @ExcelProperty(value = "学期")
    private String schoolTerm;

	@ApiModelProperty(value = "考核方式")
    @ExcelProperty(value = "*考核方式")
    private String examType;

	@ApiModelProperty(value = "考核岗位")
    @ExcelProperty(value = "*考核岗位")
    private String examPost;

	/**
	 * examResult is kept as free text, so no check of allowed values happens while the row is
	 * read.
	 */
	@ApiModelProperty(value = "考核结果")
    @ExcelProperty(value = "*考核结果")
    private String examResult;

	@ApiModelProperty(value = "教工id")
	@ExcelIgnore
	private Long teacherId;

}
