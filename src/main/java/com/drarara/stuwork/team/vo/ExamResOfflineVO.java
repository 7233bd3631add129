/*
 * Extends the offline-imported exam result entity with display fields: a quick-search keyword plus
 * staff number, staff name, and readable names for school year, term, exam type and exam post.
 * Lombok generates the accessors, and equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ExamResOffline;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核结果_线下导入视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamResOfflineVO对象", description = "学工队伍考核结果_线下导入")
public class ExamResOfflineVO extends ExamResOffline {
	private static final long serialVersionUID = 1L;

	/**
	 * Carries the quick-search keyword alongside the record, so it also takes part in equals and
	 * hashCode.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "教工号")
	private String teacherNo;
	@ApiModelProperty(value = "教工姓名")
	private String teacherName;

	@ApiModelProperty(value = "学年")
	private String schoolYearName;

	@ApiModelProperty(value = "学期")
	private String schoolTermName;

	@ApiModelProperty(value = "考核方式")
	private String examTypeName;

	@ApiModelProperty(value = "考核岗位")
	private String examPostName;
}
