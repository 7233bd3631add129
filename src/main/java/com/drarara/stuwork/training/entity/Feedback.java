package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 研修中心-培训班反馈 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_FEEDBACK")
@ApiModel(value = "Feedback对象", description = "研修中心-培训班反馈")
public class Feedback extends TenantBasicEntity {
	/**
		 * 序列化id
		 */
	private static final long serialVersionUID = 1L;

	/**
		 * 培训班id
		 */
		@ApiModelProperty(value = "培训班id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("TRAIN_ID")
		private Long trainId;

	/**
		 * 学员库id
		 */
		@ApiModelProperty(value = "学员库id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("LIBRARY_ID")
		private Long libraryId;

	/**
		 * 培训老师
		 */
		@ApiModelProperty(value = "培训老师")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("TEACHER_ID")
		private Long teacherId;

	/**
		 * 评价日期
		 */
		@ApiModelProperty(value = "评价日期")
		@TableField("EVALUATION_DAY")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date evaluationDay;
}
