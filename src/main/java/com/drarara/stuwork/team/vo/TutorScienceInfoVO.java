/*
 * Science-info view object: the entity's columns plus a search keyword, teacher details and a
 * project level, all with Lombok accessors.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorScienceInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员科研情况视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorScienceInfoVO对象", description = "辅导员科研情况表")
public class TutorScienceInfoVO extends TutorScienceInfo {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	private String teacherNo;
	private String teacherName;
	private String sex;

	/**
	 * Has no API doc label; as a declared field it joins the teacher fields in Lombok's equals,
	 * hashCode and toString.
	 */
	private String projectLevel;
}
