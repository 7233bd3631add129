/*
 * Describes one exam-topic spreadsheet row for EasyExcel, bound to columns by header text. Lombok
 * generates the accessors, and equals/hashCode also compare the fields inherited from
 * ExcelTemplate.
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
	/**
	 * The leading asterisk belongs to the header text itself, so a sheet's header cell must carry
	 * it exactly for these three columns to bind.
	 */
	@ApiModelProperty(value = "题目名称")
	@ExcelProperty(value = "*题目名称")
	private String topicName;
	@ApiModelProperty(value = "题目分类")
	@ExcelProperty(value = "*题目分类")
	private String topicCategory;
	@ApiModelProperty(value = "评分方式")
	@ExcelProperty(value = "*评分方式")
	private String scoreMode;
	/**
	 * The score bounds are kept as strings, so cell text is taken as-is with no numeric conversion
	 * at this layer.
	 */
	@ApiModelProperty(value = "最高分")
	@ExcelProperty(value = "最高分")
	private String maxScore;
	@ApiModelProperty(value = "最低分")
	@ExcelProperty(value = "最低分")
	private String minScore;
	@ApiModelProperty(value = "题目选项")
	@ExcelProperty(value = "题目选项")
	private String topicOption;
	@ApiModelProperty(value = "备注")
	@ExcelProperty(value = "备注")
	private String remark;
}
