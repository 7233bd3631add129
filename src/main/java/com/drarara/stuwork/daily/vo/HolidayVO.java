/*
 * Adds display names, a quick-search keyword and leave/return form contents to the holiday-setting
 * entity; Lombok generates accessors, and equals/hashCode also compare the inherited entity
 * fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.Holiday;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工节假日设置表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HolidayVO对象", description = "学工节假日设置表")
public class HolidayVO extends Holiday {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "是否启用")
	private String isEnableName;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "学年")
	private String schoolYearName;
	@ApiModelProperty(value = "学期")
	private String semesterName;

	/**
	 * Describes whether the school year, not the holiday record itself, is enabled.
	 */
	@ApiModelProperty(value = "学年是否启用")
	private String isEnableSchoolYear;

	@ApiModelProperty(value = "去向（离校）表单内容")
	private String destinationFormContent;

	@ApiModelProperty(value = "返校表单内容")
	private String backFormContent;
}
