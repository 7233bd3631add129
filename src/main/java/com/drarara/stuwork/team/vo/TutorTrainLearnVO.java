/*
 * Training-and-learning view object: the entity's columns plus a search keyword and teacher
 * details, with Lombok accessors and toString.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorTrainLearn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员学业成长视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorTrainLearnVO对象", description = "辅导员学业成长表")
public class TutorTrainLearnVO extends TutorTrainLearn {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * Declared here without API labels; Lombok setters let callers fill them next to the inherited
	 * entity data.
	 */
	private String teacherNo;
	private String teacherName;
	private String sex;

}
