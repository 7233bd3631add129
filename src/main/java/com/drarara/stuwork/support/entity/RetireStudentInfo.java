/*
 * Records one student per row in STUWORK_RETIRE_STUDENT_INFO, holding only the student id besides
 * the inherited tenant and base columns.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 退役学生表实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_RETIRE_STUDENT_INFO")
@ApiModel(value = "RetireStudentInfo对象", description = "退役学生表")
public class RetireStudentInfo extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Written as a JSON string; a null id goes through BaseDataNullJsonSerializer from the
	 * base-data module instead of NumNullJsonSerializer.
	 */
	@ApiModelProperty("学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;
}
