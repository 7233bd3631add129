package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.BaseTeacher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BaseTeacherVO对象", description = "教师对象VO")
public class BaseTeacherVO extends BaseTeacher {

	/**
	 * 民族名称
	 */
	@ApiModelProperty(value = "民族名称")
	private String nationName;

	/**
	 * 政治面貌名称
	 */
	@ApiModelProperty(value = "政治面貌名称")
	private String currentPositionName;

	/**
	 * 学历名称
	 */
	@ApiModelProperty(value = "学历名称")
	private String educationName;
}
