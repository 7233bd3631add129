/*
 * Extends the exam result entity with a quick-search keyword, the reviewer's staff number and
 * name, and a list of result detail rows, so one object carries a result together with its
 * details.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ExamResDetail;
import com.drarara.stuwork.team.entity.ExamResult;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

import javax.validation.Valid;

/**
 * 学工队伍考核结果视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamResultVO对象", description = "学工队伍考核结果")
public class ExamResultVO extends ExamResult {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@Valid
	@ApiModelProperty(value = "考核结果明细列表")
	private List<ExamResDetail> detailList;

	@ApiModelProperty(value = "学工号")
	private String reviewerNo;

	@ApiModelProperty(value = "姓名")
	private String reviewerName;
}
