/*
 * View object for a feedback detail row of a training class; it adds one display field to the
 * entity.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.FeedbackDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 研修中心-培训班反馈明细 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FeedbackDetailVO对象", description = "研修中心-培训班反馈明细")
public class FeedbackDetailVO extends FeedbackDetail {
	private static final long serialVersionUID = 1L;

	/**
	 * Display name of the evaluation item this detail row refers to.
	 */
	@ApiModelProperty(value = "评价项名称")
	private String itemName;

}
