/*
 * Maps one row of STUWORK_NUCLEIC_CODE_LIMIT, which pairs a sign-in code id with a limited
 * person's id and type. Both ids are written to JSON as strings, and a null goes through
 * NumNullJsonSerializer. No id field is declared here.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 核酸签到码限制人员表 实体类
 *
 */
@Data
@TableName("STUWORK_NUCLEIC_CODE_LIMIT")
@ApiModel(value = "NucleicCodeLimit对象", description = "核酸签到码限制人员表")
@EqualsAndHashCode(callSuper = true)
public class NucleicCodeLimit extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 签到码id
	 */
	@NotNull(message = "签到码id不能为空")
	@ApiModelProperty(value = "签到码id")
	@TableField("SIGN_CODE_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long signCodeId;

	/**
	 * 限制扫码人员id
	 */
	@ApiModelProperty(value = "限制扫码人员id")
	@TableField("PERSON_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long personId;

	/**
	 * 限制扫码人员类型(1学生,2老师)
	 */
	@ApiModelProperty(value = "限制扫码人员类型(1学生,2老师)")
	@TableField("PERSON_TYPE")
	private String personType;

}
