/*
 * Row model for importing hardship support records through EasyExcel. Student number, school year
 * name, item, grade and amount are read as text columns, while the id fields carry @ExcelIgnore
 * and stay null after reading. @Data generates accessors, and equality includes the ExcelTemplate
 * fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难补助导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PoorSupportTemplate extends ExcelTemplate {

	@ApiModelProperty("学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty("学生ID")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty("学年")
	@ExcelProperty("*学年")
	private String schoolYearName;

	/**
	 * Unlike the Long id slots, this unmapped school year slot is a String.
	 */
	@ApiModelProperty("学年ID")
	@ExcelIgnore
	private String schoolYear;

	@ApiModelProperty("补助项目")
	@ExcelProperty("*补助项目")
	private String itemName;

	@ApiModelProperty("项目ID")
	@ExcelIgnore
	private Long itemId;

	@ApiModelProperty("补助等级")
	@ExcelProperty("*补助等级")
	private String gradeName;

	@ApiModelProperty("等级ID")
	@ExcelIgnore
	private Long gradeId;

	@ApiModelProperty("补助金额")
	@ExcelProperty("补助金额")
	private String supportAmount;
}
