/*
 * Science-project view object: the item entity's columns plus a search keyword and teacher
 * details, with Lombok-made accessors and toString.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorScienceItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员科研(项目)情况视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorScienceItemVO对象", description = "科研情况(项目)表")
public class TutorScienceItemVO extends TutorScienceItem {
	private static final long serialVersionUID = 1L;

	/**
	 * The only added field with a Swagger label; the teacher fields below are listed in the model
	 * without descriptions.
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	private String teacherNo;
	private String teacherName;
	private String sex;


}
