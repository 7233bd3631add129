/*
 * One exported plant row; unlike the entity it carries a campus name instead of the Long campus
 * id.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel导出_校园绿植管理
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PlantManageTemplate extends ExcelTemplate {

	@ExcelProperty(value = "校区")
	private String campusName;

	@ExcelProperty(value = "绿植名称")
	private String plantName;

	@ExcelProperty(value = "绿植品种")
	private String plantType;

	@ExcelProperty(value = "种植区域")
	private String plantArea;

	/**
	 * Integer, so an absent count leaves the cell empty.
	 */
	@ExcelProperty(value = "数量")
	private Integer plantNum;

	@ExcelProperty(value = "备注")
	private String remark;
}
