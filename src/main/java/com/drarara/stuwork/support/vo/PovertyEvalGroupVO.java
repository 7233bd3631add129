/*
 * Extends the evaluation-group entity for API output with member views, a member-names string and
 * a class name.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.PovertyEvalGroup;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 贫困生评定小组表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PovertyEvalGroupVO对象", description = "贫困生评定小组表")
public class PovertyEvalGroupVO extends PovertyEvalGroup {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "评定小组成员 vo 列表")
	List<PovertyEvalMemberVO> povertyEvalMemberList;

	@ApiModelProperty(value = "成员名称")
	private String memberNames;

	@ApiModelProperty(value = "班级名称")
	private String className;

}
