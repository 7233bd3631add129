/*
 * Maps one league-fee payment record per student and school year to the STUWORK_LEAGUE_PAY_FEE
 * table, with tenant-scoped base fields inherited from TenantBasicEntity. studentId is sent to
 * JSON as a string, and a null id goes through BaseDataNullJsonSerializer. isPay is a String flag
 * rather than a boolean.
 */
package com.drarara.stuwork.league.entity;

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
 * 团费缴纳实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_LEAGUE_PAY_FEE")
@ApiModel(value = "LeaguePayFee对象", description = "团费缴纳")
public class LeaguePayFee extends TenantBasicEntity {
	/**
	 * Fixed value; changing it makes Java serialization reject instances written before the
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 缴纳学年
	*/
		@ApiModelProperty(value = "缴纳学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
		@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("STUDENT_ID")
		private Long studentId;
	/**
	* 是否已缴费
	*/
		@ApiModelProperty(value = "是否已缴费")
		@TableField("IS_PAY")
		private String isPay;


}
