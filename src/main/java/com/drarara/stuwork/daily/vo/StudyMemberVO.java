/*
 * Carries a study member through the API together with a quick-search keyword and the member's
 * education and outcome lists, so one object holds the person and their related records. Equality
 * covers the parent's fields and both lists.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.EducationInfo;
import com.drarara.stuwork.daily.entity.OutcomeInfo;
import com.drarara.stuwork.daily.entity.StudyMember;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 研修人员实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudyMemberVO对象", description = "研修人员")
public class StudyMemberVO extends StudyMember {
	/**
	 * Fixed version id that Java serialization checks when reading instances back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 学历信息列表
	 */
	@ApiModelProperty(value = "学历信息列表")
	private List<EducationInfo> educationInfoList;

	/**
	 * 成果信息列表
	 */
	@ApiModelProperty(value = "成果信息列表")
	private List<OutcomeInfo> outcomeInfoList;

}
