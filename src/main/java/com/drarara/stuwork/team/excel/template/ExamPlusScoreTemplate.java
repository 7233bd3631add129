/*
 * Maps one row of the extra-score import sheet onto fields by header text, and carries a teacherId
 * that no column fills.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 附加分(ExamPlusScore)Excel导入模版
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExamPlusScoreTemplate extends ExcelTemplate {

	/**
	 * The header must read exactly "*教工号", asterisk included, for this column to match; the same
	 * holds for the other starred headers.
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

	@ApiModelProperty(value = "附加分类别")
    @ExcelProperty(value = "*附加分类别")
    private String scoreCategory;

	/**
	 * scoreValue is read as a String, so parsing it into a number happens outside this class.
	 */
	@ApiModelProperty(value = "附加分值")
    @ExcelProperty(value = "*附加分值")
    private String scoreValue;

	@ApiModelProperty(value = "教工id")
	@ExcelIgnore
	private Long teacherId;

}
