/*
 * Holds one row of the league-member import sheet, with the class name and the archive number.
 */
package com.drarara.stuwork.league.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 团员信息导入模板的实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeagueGeneralTemplate extends ExcelTemplate {

	@ApiModelProperty("班级名称")
	@ExcelProperty("*班级名称")
	private String className;

	/**
	 * Ignored when reading, so it stays null until later code sets it.
	 */
	@ApiModelProperty("班级ID")
	@ExcelIgnore
	private Long classId;
	
	@ApiModelProperty("存档编号")
	@ExcelProperty("*存档编号")
	private String archiveNumber;

}
