/*
 * Row model for the grant import sheet. Student number, batch, item, grade, amount and description
 * map to columns with width 25. The six Long id fields carry @ExcelIgnore and stay null after
 * reading; they include batchItemId for the batch and item pair, and deptId, which has no matching
 * name column.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金导入模板：批次、资助项目、资助等级须与系统中的批次项目等级对应
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ColumnWidth(25)
public class SubsidySupportTemplate extends ExcelTemplate {

	@ExcelProperty("*学号")
	private String studentNo;

	@ExcelProperty("*批次")
	private String batchName;

	@ExcelProperty("*资助项目")
	private String itemName;

	@ExcelProperty("*资助等级")
	private String gradeName;

	@ExcelProperty("*资助金额")
	private String supportAmount;

	@ExcelProperty("说明")
	private String description;

	@ExcelIgnore
	private Long studentId;

	@ExcelIgnore
	private Long deptId;

	@ExcelIgnore
	private Long batchId;

	@ExcelIgnore
	private Long itemId;

	@ExcelIgnore
	private Long batchItemId;

	@ExcelIgnore
	private Long gradeId;
}
