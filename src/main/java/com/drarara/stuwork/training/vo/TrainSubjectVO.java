/*
 * View object for a training subject: the TrainSubject entity plus a search keyword and names and
 * numbers for the teacher and declarant.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.TrainSubject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 研修中心-专题负责人培训专题 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TrainSubjectVO对象", description = "研修中心-专题负责人培训专题")
public class TrainSubjectVO extends TrainSubject {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字") private String queryKey;
	/**
	 * Display names sit beside the entity's fields as plain strings.
	 */
	@ApiModelProperty(value = "培训老师") private String expertName;
	@ApiModelProperty(value = "申报人") private String teacherName;
	@ApiModelProperty(value = "申报人工号") private String teacherNo;
	/**
	 * Teacher identifier kept as a String, not a number.
	 */
	@ApiModelProperty(value = "培训老师ID") private String teacherId;
}
