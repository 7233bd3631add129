package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 返校登记表 实体类
 */
@Data
@TableName("STUWORK_DY_HOLIDAY_BACK")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HolidayBack对象", description = "返校登记表")
public class HolidayBack extends BasicEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 节假日id
	 */
	@ApiModelProperty(value = "节假日id")
	@TableField("HOLIDAY_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long holidayId;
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
	 * 登记时间
	 */
	@ApiModelProperty(value = "登记时间")
	@TableField("REGISTER_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date registerTime;
	/**
	 * 预计返校时间
	 */
	@ApiModelProperty(value = "预计返校时间")
	@TableField("BACK_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date backTime;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 延期原因
	 */
	@ApiModelProperty(value = "延期原因")
	@TableField("DELAY_REASON")
	private String delayReason;
	/**
	 * 返校状态
	 */
	@ApiModelProperty(value = "返校状态")
	@TableField("BACK_STATUS")
	private String backStatus;
	/**
	 * 位置id
	 */
	@ApiModelProperty(value = "位置id")
	@TableField("POSITION_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long positionId;
	/**
	 * 位置经度
	 */
	@ApiModelProperty(value = "位置经度")
	@TableField("POSITION_LONGITUDE")
	private BigDecimal positionLongitude;
	/**
	 * 位置维度
	 */
	@ApiModelProperty(value = "位置维度")
	@TableField("POSITION_LATITUDE")
	private BigDecimal positionLatitude;
	/**
	 * 返校登记方式
	 */
	@ApiModelProperty(value = "返校登记方式")
	@TableField("BACK_TYPE")
	private String backType;
	/**
	 * 返校登记确认
	 */
	@ApiModelProperty(value = "返校登记确认")
	@TableField("BACK_AFFIRM")
	private String backAffirm;
	/**
	 * 返校登记确认状态
	 */
	@ApiModelProperty(value = "返校登记确认状态")
	@TableField("BACK_AFFIRM_STATUS")
	private String backAffirmStatus;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	/**
	 * 是否已联系家长
	 */
	@ApiModelProperty(value = "是否已联系家长")
	@TableField("IS_INFORM_PARENTS")
	private String isInformParents;


}
