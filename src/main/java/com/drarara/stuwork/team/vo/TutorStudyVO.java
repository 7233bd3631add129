/*
 * Study-growth view object extending the entity with a search keyword and teacher details; Lombok
 * supplies getters and setters.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorStudy;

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
@ApiModel(value = "TutorStudyVO对象", description = "辅导员学业成长表")
public class TutorStudyVO extends TutorStudy {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * Because callSuper is true, equals and hashCode compare these fields together with the
	 * entity's own equals and hashCode.
	 */
	private String teacherNo;
	private String teacherName;
	private String sex;

}
