/*
 * Maps one member of a collective honor, linking an honor detail record to one student number,
 * with one row per student.
 */
package com.drarara.stuwork.honor.entity;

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
 * 荣誉数据管理-集体荣誉对象（集体荣誉的成员学号）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONOR_DETAIL_TARGET")
@ApiModel(value = "HonorDetailTarget对象", description = "荣誉数据管理-集体荣誉对象")
public class HonorDetailTarget extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Points at the owning honor detail row; written to JSON as a string, and nulls go through
	 * NumNullJsonSerializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "荣誉数据id")
	@TableField("HONOR_DETAIL_ID")
	private Long honorDetailId;

	/**
	 * Kept as a string, so leading zeros in the student number are preserved.
	 */
	@ApiModelProperty(value = "学号")
	@TableField("STUDENT_NO")
	private String studentNo;
}
