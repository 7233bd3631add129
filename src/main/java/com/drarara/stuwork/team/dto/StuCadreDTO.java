/*
 * Extends the StuCadre entity with extra string fields: a quick-search key, start and end times,
 * school year, department, major and grade. Lombok generates the accessors, and equality also
 * compares the inherited StuCadre fields.
 */
package com.drarara.stuwork.team.dto;

import com.drarara.stuwork.team.entity.StuCadre;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 
 * @Description 学生干部 数据传输对象实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StuCadreDTO extends StuCadre {

	/**
	 * Fixing the version keeps it from being recomputed whenever the fields change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 开始时间
	 */
	@ApiModelProperty(value = "开始时间")
	private String startTimeStr;

	/**
	 * 结束时间
	 */
	@ApiModelProperty(value = "结束时间")
	private String endTimeStr;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	private String deptId;

	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	private String majorId;

	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;


}
