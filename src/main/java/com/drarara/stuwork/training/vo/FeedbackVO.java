/*
 * Extends the training-class feedback entity with display fields for the training, the student and
 * the teacher. It carries evaluation items in three shapes: a raw untyped map, a list of detail
 * entities and a list of detail view objects. Lombok builds accessors, and its equality also
 * covers the inherited feedback fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.Feedback;
import com.drarara.stuwork.training.entity.FeedbackDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

/**
 * 研修中心-培训班反馈
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "FeedbackVO对象", description = "研修中心-培训班反馈")
public class FeedbackVO extends Feedback {
	/**
	 * Keep this value fixed while older serialized instances must still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 评价项目
	 */
	@ApiModelProperty(value = "评价项目")
	private Map feedbackItem;

	/**
	 * 培训专题
	 */
	@ApiModelProperty(value = "培训专题")
	private String trainProject;

	/**
	 * 培训学年
	 */
	@ApiModelProperty(value = "培训学年")
	private String schoolYear;

	/**
	 * 学员姓名
	 */
	@ApiModelProperty(value = "学员姓名")
	private String studentName;

	/**
	 * 学员手机号
	 */
	@ApiModelProperty(value = "学员手机号")
	private String phone;

	/**
	 * 教师工号
	 */
	@ApiModelProperty(value = "教师工号")
	private String teacherNo;

	/**
	 * 教师名称
	 */
	@ApiModelProperty(value = "教师名称")
	private String teacherName;

	/**
	 * 评价项列表
	 */
	@ApiModelProperty(value = "评价项列表")
	private List<FeedbackDetail> feedbackDetailList;

	/**
	 * This list sits beside feedbackDetailList rather than replacing it. Its annotation marks it
	 * for viewing details, while the entity list above carries plain detail records.
	 */
	@ApiModelProperty(value = "评价项列表(用于查看明细)")
	private List<FeedbackDetailVO> feedbackDetailVOList;
}
