/*
 * Holds the fields printed for one honor recipient and keeps the unit string and its list form in
 * step.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.util.HonorPrintPdfTool;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 荣誉称号打印受奖对象信息
 */
@Data
@ApiModel(value = "HonorPrintOwnerVO对象", description = "荣誉称号打印受奖对象信息")
public class HonorPrintOwnerVO {
	@ApiModelProperty("受奖对象")
	private String honorObject;

	@ApiModelProperty("学年")
	private String schoolYearName;

	@ApiModelProperty("荣誉名称")
	private String honorName;

	@ApiModelProperty("颁奖单位")
	private String unit;

	@ApiModelProperty("获得日期")
	private String gainDate;

	@ApiModelProperty("是否分等级")
	private String isRank;

	@ApiModelProperty("等级名称")
	private String gradeName;

	@ApiModelProperty("单位数据")
	private List<String>units;

	/**
	 * Setting unit also rebuilds units through HonorPrintPdfTool, so the two stay matched. A later
	 * direct setUnits call replaces the list without changing unit.
	 */
	public void setUnit(String unit){
		this.unit = unit;
		setUnits(HonorPrintPdfTool.INSTANCE.getUnitList(unit));
	}

}
