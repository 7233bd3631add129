/*
 * Maps one row of STUWORK_ST_PROJECT_SCORE, which holds one appraiser's integer score and review
 * comment for a project. The row is linked through projectId and appraiserId. Both ids are
 * serialized to JSON as strings so that 64-bit values survive JavaScript number precision, and
 * nulls are passed to BaseDataNullJsonSerializer. Nothing in this class limits the range of score.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 项目评分 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_PROJECT_SCORE")
@ApiModel(value = "ProjectScore对象", description = "项目评分")
public class ProjectScore extends TenantBasicEntity {

	/**
	 * Fixed serialization identifier, which keeps previously serialized objects readable when
	 * fields change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 项目id
	*/
		@ApiModelProperty(value = "项目id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("PROJECT_ID")
		private Long projectId;
	/**
	* 评价人id
	*/
		@ApiModelProperty(value = "评价人id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("APPRAISER_ID")
		private Long appraiserId;
	/**
	* 评分
	*/
		@ApiModelProperty(value = "评分")
	@TableField("SCORE")
		private Integer score;
	/**
	* 评审意见
	*/
		@ApiModelProperty(value = "评审意见")
	@TableField("REVIEW_COMMENT")
		private String reviewComment;


}
