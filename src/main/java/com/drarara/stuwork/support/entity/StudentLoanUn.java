/*
 * Maps one row of STUWORK_STUDENT_LOAN_UN, which holds only a student id and a school year on top
 * of the inherited tenant and base columns. Jackson writes studentId to JSON as a string, and a
 * null value goes through BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 助学贷款未确认名单表(生源地贷款用) 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_STUDENT_LOAN_UN")
@ApiModel(value = "StudentLoanUn对象", description = "助学贷款未确认名单表(生源地贷款用)")
public class StudentLoanUn extends TenantBasicEntity {

	/**
	 * Stays 1 while the fields remain serialization-compatible. Change it when a field change
	 * breaks older serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty("学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	/**
	 * 放款学年
	 */
	@ApiModelProperty("放款学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;


}
