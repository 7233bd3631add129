/*
 * Maps one holiday-configuration row in STUWORK_DY_HOLIDAY through MyBatis-Plus, inheriting common
 * columns from BasicEntity and getting Lombok accessors and superclass-aware equality. It holds
 * the holiday's name, school year and semester, an enable flag kept as a String rather than a
 * boolean, and a remark. It also holds four LocalDate fields: when outgoing registration starts,
 * when return registration starts, and the holiday's own start and end. Each date is read from
 * request parameters with @DateTimeFormat and converted to and from JSON with @JsonFormat, both
 * using yyyy-MM-dd. The JSON property names follow the Java field names as spelled, while the
 * column names come from @TableField.
 */
package com.drarara.stuwork.duty.entity;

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
 * DyHoliday 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DY_HOLIDAY")
@ApiModel(value = "DyHoliday对象", description = "DyHoliday")
public class DyHoliday extends BasicEntity {
	/**
	 * Held at 1; it should change only when an incompatible change to the fields breaks
	 * deserialization of older serialized holidays.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 节假日名称
	 */
	@ApiModelProperty(value = "节假日名称")
	@TableField(value = "HOLIDAY_NAME")
	private String holidayName;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField(value = "SEMESTER")
	private String semester;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField(value = "IS_ENABLE")
	private String isEnable;
	/**
	 * 节假日去向登记起始时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "节假日去向登记起始时间")
	@TableField(value = "OUT_REGISTRATION_TIME")
	private LocalDate outRegistartionTime;
	/**
	 * 节假日返校登记起始时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "节假日返校登记起始时间")
	@TableField(value = "IN_REGISTRATION_TIME")
	private LocalDate inRegistartionTime;
	/**
	 * 节假日起始时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "节假日起始时间")
	@TableField(value = "HOLIDAY_START_TIME")
	private LocalDate holidayStartTime;
	/**
	 * 节假日结束时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "节假日结束时间")
	@TableField(value = "HOLIDAY_END_TIME")
	private LocalDate holidayEndTime;
	/**
	 * 其他说明
	 */
	@ApiModelProperty(value = "其他说明")
	@TableField(value = "REMARK")
	private String remark;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField(value = "TENANT_ID")
	private String tenantId;

}
