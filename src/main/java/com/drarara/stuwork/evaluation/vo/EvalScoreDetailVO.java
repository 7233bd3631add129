/*
 * Extends a comprehensive evaluation score detail with a quick-search keyword, student id, school
 * year and term for filtering. secondScoreList lets one detail carry its second-level index scores
 * as nested entity rows. Equality includes the inherited entity fields, and the student id goes to
 * JSON as a string.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.EvalScoreDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 综合测评-综合测评成绩明细表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EvalScoreDetailVO对象", description = "综合测评成绩明细")
public class EvalScoreDetailVO extends EvalScoreDetail {
	/**
	 * Fixed serialization version id. Changing it breaks reading instances that were serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * 学生id
	 */
	@JsonSerialize(using=ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	private Long studentId;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	private String schoolTerm;

	/**
	 * 综合测评成绩二级指标成绩
	 */
	@ApiModelProperty(value = "综合测评成绩二级指标成绩")
	private List<EvalScoreDetail> secondScoreList;
}
