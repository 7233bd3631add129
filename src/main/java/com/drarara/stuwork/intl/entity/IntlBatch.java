/*
 * Maps one row of STUWORK_SUPPORT_BATCH through MyBatis-Plus, with each field bound to its column
 * by @TableField and the shared base columns inherited from BasicEntity. A batch is described by
 * its name, category, school year, term and a start and end date.
 */
package com.drarara.stuwork.intl.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 资助批次实体类
 */
@Data
@EqualsAndHashCode(callSuper=true)
@TableName("STUWORK_SUPPORT_BATCH")
@ApiModel(value = "StuworkSupportBatch对象", description = "资助批次表")
public class IntlBatch extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("批次名称")
	@TableField("BATCH_NAME")
	private String batchName;

	@ApiModelProperty("批次类别")
	@TableField("BATCH_CATEGORY")
	private String batchCategory;

	@ApiModelProperty("学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty("学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;

	/**
	 * JsonFormat governs JSON reading and writing, while DateTimeFormat governs request-parameter
	 * binding, so both carry the same yyyy-MM-dd pattern and a date is accepted in one form
	 * however it arrives. LocalDate holds no time of day, despite the field name.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty("开始时间")
	@TableField("START_TIME")
	private LocalDate startTime;

	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty("结束时间")
	@TableField("END_TIME")
	private LocalDate endTime;

	@ApiModelProperty("租户ID")
	@TableField("TENANT_ID")
	private String tenantId;

}
