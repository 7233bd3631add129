/*
 * Tenant-scoped entity for one rated item within a training class feedback: the feedback id it
 * belongs to, the item as a dictionary code and key, the result as text, and a sort position.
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
 * 研修中心-培训班反馈明细 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_FEEDBACK_DETAIL")
@ApiModel(value = "FeedbackDetail对象", description = "研修中心-培训班反馈明细")
public class FeedbackDetail extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string to keep 64-bit ids exact; a null value goes through the base
	 * data null serializer.
	 */
	@ApiModelProperty(value = "反馈id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("FEEDBACK_ID")
	private Long feedbackId;

	@ApiModelProperty(value = "评价项类型（业务字典编码）")
	@TableField("ITEM_TYPE")
	private String itemType;

	@ApiModelProperty(value = "评价项（业务字典键值）")
	@TableField("ITEM_ID")
	private String itemId;

	@ApiModelProperty(value = "评价结果")
	@TableField("ITEM_VALUE")
	private String itemValue;

	/**
	 * Ordering value for the item; it is an Integer, so it may be null.
	 */
	@ApiModelProperty(value = "排序")
	@TableField("SORT")
	private Integer sort;

}
