/*
 * Maps each row of a student archive-direction sheet to one object through EasyExcel. Each
 * @ExcelProperty field is bound to the column whose title it names, and the two @ExcelIgnore
 * fields stay out of the sheet. Lombok generates the accessors, and equality also compares the
 * ExcelTemplate fields.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生档案流向Excel模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ArchivesDirectionTemplate extends ExcelTemplate {
	/**
	 * The asterisk is part of the column title itself, as it also is on the status column.
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;
	@ApiModelProperty(value = "档案状态")
	@ExcelProperty("*档案状态")
	private String status;
	/**
	 * Kept as text, with no date type or format applied to this column.
	 */
	@ApiModelProperty(value = "寄发时间")
	@ExcelProperty("寄发时间")
	private String postDate;
	@ApiModelProperty(value = "提档依据")
	@ExcelProperty("提档依据")
	private String takeOutProof;
	@ApiModelProperty(value = "提档方式")
	@ExcelProperty("提档方式")
	private String takeOutWay;
	@ApiModelProperty(value = "自定义提档方式名称")
	@ExcelProperty("自定义提档方式名称")
	private String takeOutWayName;
	@ApiModelProperty(value = "档案转递单位名称")
	@ExcelProperty("档案转递单位名称")
	private String moveIntoPlace;
	@ApiModelProperty(value = "快递公司")
	@ExcelProperty("快递公司")
	private String express;
	@ApiModelProperty(value = "快递单号")
	@ExcelProperty("快递单号")
	private String expressNumber;
	/**
	 * Not bound to any column, so it gets a value only through its setter.
	 */
	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;
	@ApiModelProperty(value = "学生是否有档案记录")
	@ExcelIgnore
	private String isHave;


}
