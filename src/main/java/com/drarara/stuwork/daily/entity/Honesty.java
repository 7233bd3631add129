/*
 * Maps one row of STUWORK_HONESTY through MyBatis-Plus, with each field bound to its column by
 * @TableField. A row is a student's score entry for a school year and term, with its reason and
 * registration date. The three Long IDs are written to JSON as strings, so 64-bit keys keep every
 * digit in JavaScript clients, and null IDs go through BaseDataNullJsonSerializer. registDate uses
 * the same yyyy-MM-dd pattern for request binding and for JSON output.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates accessors and toString. equals and hashCode also compare the fields inherited
 * from TenantBasicEntity, so rows that match on the fields here but differ in inherited values are
 * not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONESTY")
@ApiModel(value = "Honesty对象", description = "诚信管理表")
public class Honesty extends TenantBasicEntity {
	/**
	 * Kept fixed so serialized instances stay readable after recompiling.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 主键ID
	*/
		@ApiModelProperty(value = "主键ID")
		@TableField("ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long id;
	/**
	* 学年
	*/
		@ApiModelProperty(value = "学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 学期
	*/
		@ApiModelProperty(value = "学期")
		@TableField("SCHOOL_TERM")
		private String schoolTerm;
	/**
	* 分值
	*/
		@ApiModelProperty(value = "分值")
		@TableField("SCORE")
		private BigDecimal score;
	/**
	* 加/减分原因
	*/
		@ApiModelProperty(value = "加/减分原因")
		@TableField("REASON")
		private String reason;
	/**
	* 登记日期
	*/
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "登记日期")
	@TableField("REGIST_DATE")
	private Date registDate;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField("REMARK")
		private String remark;
	/**
	* 诚信指标ID
	*/
		@ApiModelProperty(value = "诚信指标ID")
		@TableField("INDICATOR_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long indicatorId;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;
	/**
	* 学生ID
	*/
		@ApiModelProperty(value = "学生ID")
		@TableField("STUDENT_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long studentId;
}
