/*
 * Maps one holiday setting row of STUWORK_DY_HOLIDAY. It ties a named holiday in a school year and
 * semester to two registration windows, one for leaving school and one for returning, plus the
 * holiday period itself. Each window is a pair of start and end Date fields, and the two form ids
 * name the form used for each registration. Unlike most entities here, every column name is
 * spelled out with @TableField.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学工节假日设置表 实体类
 */
@Data
@TableName("STUWORK_DY_HOLIDAY")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Holiday对象", description = "学工节假日设置表")
public class Holiday extends BasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "节假日名称")
	@TableField("HOLIDAY_NAME")
	private String holidayName;

	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty(value = "学期")
	@TableField("SEMESTER")
	private String semester;

	/**
	 * Stored as a String flag rather than a boolean; its allowed values are not fixed in this
	 * class.
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private String isEnable;

	@ApiModelProperty(value = "去向（离校）登记开始时间")
	@TableField("OUT_REGISTRATION_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date outRegistrationTime;

	@ApiModelProperty(value = "去向（离校）登记结束时间")
	@TableField("OUT_REGISTRATION_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date outRegistrationEndTime;

	@ApiModelProperty(value = "返校登记开始时间")
	@TableField("IN_REGISTRATION_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date inRegistrationTime;

	@ApiModelProperty(value = "返校登记结束时间")
	@TableField("IN_REGISTRATION_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date inRegistrationEndTime;

	@ApiModelProperty(value = "节假日开始时间")
	@TableField("HOLIDAY_START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date holidayStartTime;

	@ApiModelProperty(value = "节假日结束时间")
	@TableField("HOLIDAY_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date holidayEndTime;

	/**
	 * A String id, unlike the Long ids elsewhere, so it needs no ToStringSerializer.
	 */
	@ApiModelProperty(value = "去向（离校）表单id")
	@TableField("DESTINATION_FORM_ID")
	private String destinationFormId;

	@ApiModelProperty(value = "返校表单id")
	@TableField("BACK_FORM_ID")
	private String backFormId;

	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;

	/**
	 * Declared here because this class extends BasicEntity, not TenantBasicEntity as several other
	 * entities here do.
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
}
