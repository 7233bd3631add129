/*
 * Maps one row of the per-department publicity record for an honor batch, linking a batch and a
 * department to the window in which publicity opens and closes.
 */
package com.drarara.stuwork.honor.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 荣誉称号批次院系公示
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONOR_BATCH_DEPT")
@ApiModel(value = "HonorBatchDept对象", description = "荣誉称号批次院系公示")
public class HonorBatchDept extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string so long ids survive JavaScript clients; a null value is handed
	 * to NumNullJsonSerializer instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "批次id")
	@TableField("BATCH_ID")
	private Long batchId;

	/**
	 * Same string serialization and null handling as batchId.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "院系id")
	@TableField("DEPT_ID")
	private Long deptId;

	/**
	 * Stored as java.util.Date, so the time of day is kept along with the date.
	 */
	@ApiModelProperty(value = "公示开始时间")
	@TableField("PUBLICITY_START_TIME")
	private Date publicityStartTime;

	@ApiModelProperty(value = "公示结束时间")
	@TableField("PUBLICITY_END_TIME")
	private Date publicityEndTime;
}
