/*
 * Maps one row of STUWORK_INTL_SCHEDULE, a dated entry tied to a project through projectId. Both
 * dates are LocalDate values without a time of day. The same yyyy-MM-dd pattern is used for form
 * and query binding (@DateTimeFormat) and for JSON in either direction (@JsonFormat).
 */
package com.drarara.stuwork.intl.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 国际交流结项日程实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_INTL_SCHEDULE")
@ApiModel(value = "Schedule对象", description = "国际交流结项日程表")
public class IntlSchedule extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Written as a JSON string so long ids keep their precision in JavaScript clients.
	 */
	@ApiModelProperty(value = "项目主键")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("PROJECT_ID")
	private Long projectId;

	/**
	 * Both format annotations must keep the same pattern; otherwise a value printed by one path
	 * would be rejected when it comes back through the other.
	 */
	@ApiModelProperty(value = "开始日期")
	@TableField("START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate startTime;

	@ApiModelProperty(value = "结束日期")
	@TableField("END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate endTime;

	@ApiModelProperty(value = "交流(或学习)内容")
	@TableField("LEARNING_CONTENT")
	private String learningContent;

	/**
	 * Only the location text is stored here; the image itself is not.
	 */
	@ApiModelProperty(value = "图片")
	@TableField("PIC_URL")
	private String picUrl;

}
