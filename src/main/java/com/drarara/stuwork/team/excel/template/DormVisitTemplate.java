/*
 * Describes one row of the dorm-visit import sheet. EasyExcel matches each column to a field by
 * the header text in its @ExcelProperty. Lombok supplies the accessors and an equality check that
 * also covers the ExcelTemplate superclass fields.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.stuwork.team.utils.LocalDateConverter;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;

/**
 * 走访寝室(DormVisit)Excel导入模版
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DormVisitTemplate extends ExcelTemplate {

	/**
	 * rn holds the serial-number column as text, so values that are not numbers still read.
	 */
	@ApiModelProperty(value = "序号")
    @ExcelProperty(value = "序号")
    private String rn;

	@ApiModelProperty(value = "教工号")
    @ExcelProperty(value = "教工号")
    private String teacherNo;

	@ApiModelProperty(value = "教工姓名")
    @ExcelProperty(value = "教工姓名")
    private String teacherName;

	@ApiModelProperty(value = "单位名称")
    @ExcelProperty(value = "单位名称")
    private String deptName;

	/**
	 * visitor is typed Long, so the 走访人 cell must hold a number rather than a name.
	 */
	@ApiModelProperty(value = "走访人")
    @ExcelProperty(value = "走访人")
    private Long visitor;

	@ApiModelProperty(value = "走访寝室")
    @ExcelProperty(value = "走访寝室")
    private String dorm;

	/**
	 * The date cell is parsed by LocalDateConverter instead of a default conversion, so the cell
	 * format that class accepts decides whether a row reads.
	 */
	@ApiModelProperty(value = "走访时间")
    @ExcelProperty(value = "走访时间", converter = LocalDateConverter.class)
    private LocalDate visitTime;

	@ApiModelProperty(value = "学年")
    @ExcelProperty(value = "学年")
    private String schoolYear;

	@ApiModelProperty(value = "学期")
    @ExcelProperty(value = "学期")
    private String schoolTerm;

}
