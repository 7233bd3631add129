/*
 * Extends the student/expert library entity with fields for a combined view: a quick-search
 * keyword, the related training and enrolment IDs, the training topic and a fill-in date kept as
 * text. It also holds the expert's education and achievement lists, typed as plain entities rather
 * than their view classes. Lombok generates accessors, and its equality includes the inherited
 * fields.
 */
package com.drarara.stuwork.training.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.entity.ExpertLibrary;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 学员/专家库视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "ExpertLibraryVO对象", description = "学员/专家库")
public class ExpertLibraryVO extends ExpertLibrary {
	/**
	 * Both Long IDs below are written to JSON as strings, so 64-bit values above 2^53 keep their
	 * precision in JavaScript clients. Their nulls go through the project's own null serializer
	 * instead.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 培训id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "培训id")
	private Long trainId;

	/**
	 * 培训专题
	 */
	@ApiModelProperty(value = "培训专题")
	private String trainProject;


	/**
	 * 填报日期
	 */
	@ApiModelProperty(value = "填报日期")
	private String createDay;

	/**
	 * 学员报名id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "学员报名id")
	private Long enrolId;

	/**
	 * 专家学历信息
	 */
	@ApiModelProperty(value = "专家学历信息")
	private List<ExpertEducation> expertEducationList;

	/**
	 * 专家取得成果
	 */
	@ApiModelProperty(value = "专家取得成果")
	private List<ExpertFruit> expertFruitList;


}
