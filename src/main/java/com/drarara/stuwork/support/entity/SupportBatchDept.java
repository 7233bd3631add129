/*
 * Sets the publicity window for one department within one support batch: each
 * STUWORK_SUPPORT_BATCH_DEPT row pairs a batch id and a department id with the start and end of
 * the public notice.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 助学金批次院系公示
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUPPORT_BATCH_DEPT")
@ApiModel(value = "SupportBatchDept对象", description = "助学金批次院系公示")
public class SupportBatchDept extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are written as JSON strings; with no nullsUsing serializer, a null id stays JSON null.
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("BATCH_ID")
	private Long batchId;

	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("DEPT_ID")
	private Long deptId;

	/**
	 * These times keep hours, minutes and seconds, using yyyy-MM-dd HH:mm:ss for both request
	 * binding and JSON, so a window can open partway through a day.
	 */
	@ApiModelProperty(value = "公示开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@TableField("PUBLICITY_START_TIME")
	private Date publicityStartTime;

	@ApiModelProperty(value = "公示结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@TableField("PUBLICITY_END_TIME")
	private Date publicityEndTime;
}
