/*
 * Holds the limits for how students can be on duty: the most posts at once, the monthly hour cap,
 * and a poverty-only application switch.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 学生在岗限制 视图实体类
 *
 */
@Data
@ApiModel(value = "学生在岗限制", description = "勤工助学基础配置")
public class WorkstudyStudentOndutyPropVO {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学生最大在职岗位限制")
	private Integer studentOndutyMax;
	/**
	 * This is an Integer, so it can be null when no cap is set.
	 */
	@ApiModelProperty(value = "学生每月工时上限")
	private Integer studentWorkhoursMax;
	@ApiModelProperty(value = "只允许困难生申请")
	private String onlyPovertyApply;
}
