package com.drarara.stuwork.support.entity;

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
 * 入伍学生管理 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ENLIST_STUDENT")
@ApiModel(value = "EnlistStudent对象", description = "入伍学生管理")
public class EnlistStudent extends TenantBasicEntity {

	/**
	 * Lombok equality also compares fields inherited from TenantBasicEntity, so rows equal in the
	 * fields here can still differ.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Serialized as a string so large ids survive JavaScript number precision; nulls go to
	 * BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty(value = "入伍分类")
	@TableField(value = "ENLIST_CLASSIFY")
	private String enlistClassify;

	/**
	 * Dates travel as yyyy-MM-dd in request parameters and JSON, so any time of day is lost.
	 */
	@ApiModelProperty(value = "入伍日期")
	@TableField(value = "ENLIST_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enlistDay;

	@ApiModelProperty(value = "预计退役日期")
	@TableField(value = "RETIRE_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date retireDay;


}
