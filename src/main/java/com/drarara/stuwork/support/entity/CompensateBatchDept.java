/*
 * Links a compensation batch to a college: each STUWORK_COMPENSATE_BATCH_DEPT row pairs one batch
 * id with one department id, so a batch open to three colleges has three rows.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 基层就业补偿批次学院表实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_COMPENSATE_BATCH_DEPT")
@ApiModel(value = "CompensateBatchDept对象", description = "基层就业补偿批次学院表")
public class CompensateBatchDept extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Both ids go to JSON as strings to keep Long precision in JavaScript, and a null id is
	 * written by NumNullJsonSerializer.
	 */
	@ApiModelProperty(value = "批次ID")
	@TableField("BATCH_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;

	@ApiModelProperty(value = "学院ID")
	@TableField("DEPT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
}
