/*
 * Maps one row of STUWORK_NUCLEIC_SIGN_RECORD, a single sign-in by a person against a sign code at
 * a recorded time. The person is told apart only by personType, a text value, so records for
 * students and teachers share one table. Both Long ids are written to JSON as strings, which keeps
 * ids above 2^53 exact in JavaScript clients. Null ids go through NumNullJsonSerializer instead of
 * the string serializer.
 */
package com.drarara.stuwork.daily.entity;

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

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生核酸签到记录管理表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_NUCLEIC_SIGN_RECORD")
@ApiModel(value = "NucleicSignRecord对象", description = "学生核酸签到记录管理表")
public class NucleicSignRecord extends TenantBasicEntity {

	/**
	 * Fixed serialization version. Tenant columns come from TenantBasicEntity, as in the sign code
	 * entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 人员id
	 */
		@ApiModelProperty(value = "人员id")
		@TableField("PERSON_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long personId;
	/**
	 * 人员类型(1学生,2老师)
	 */
		@ApiModelProperty(value = "人员类型(1学生,2老师)")
		@TableField("PERSON_TYPE")
		private String personType;
	/**
	 * 签到码id
	 */
		@ApiModelProperty(value = "签到码id")
		@TableField("SIGN_CODE_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long signCodeId;
	/**
	 * 签到时间
	 */
		@ApiModelProperty(value = "签到时间")
		@TableField("SIGN_TIME")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		private Date signTime;


}
