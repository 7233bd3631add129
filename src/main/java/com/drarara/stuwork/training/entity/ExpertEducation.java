/*
 * Tenant-scoped MyBatis-Plus entity for one education entry of a trainee or expert. It holds the
 * owning record id, a start and end date, the school, the major and the education level, and each
 * field maps to an explicit upper-case column.
 */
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
 * 专家学历信息 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_EXPERT_EDUCATION")
@ApiModel(value = "ExpertEducation对象", description = "专家学历信息")
public class ExpertEducation extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Serialized as a JSON string so the 64-bit id stays exact in JavaScript; a null id is written
	 * by the base data null serializer instead.
	 */
	@ApiModelProperty(value = "学员/专家id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("LIBRARY_ID")
	private Long libraryId;

	/**
	 * Both dates are day-only: DateTimeFormat parses request parameters and JsonFormat handles
	 * JSON, both with the year-month-day pattern, so no time part is exchanged.
	 */
	@ApiModelProperty(value = "开始日期")
	@TableField("START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startTime;

	@ApiModelProperty(value = "结束日期")
	@TableField("END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endTime;

	@ApiModelProperty(value = "学校")
	@TableField("SCHOOL")
	private String school;

	@ApiModelProperty(value = "专业")
	@TableField("MAJOR")
	private String major;

	@ApiModelProperty(value = "学历")
	@TableField("EDUCATION")
	private String education;

}
