/*
 * Maps a row of STUWORK_WRONG_ACCOUNT, a payment sent to a wrong bank card. It holds the type
 * (scholarship or aid), year and month, the person, the wrong and new card numbers, the amount
 * due, a reason, a status and a time window for making the change.
 */
package com.drarara.stuwork.daily.entity;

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
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 错账管理 实体类
 */
@Data
@TableName("STUWORK_WRONG_ACCOUNT")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WrongAccount对象", description = "错账管理")
public class WrongAccount extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "类型（bonus奖学金，support资助）")
	private String type;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "月份")
	private String month;

	@ApiModelProperty(value = "奖学金种类")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long bonusType;

	@ApiModelProperty(value = "错账记录")
	private String wrongRecord;

	@ApiModelProperty(value = "姓名")
	private String name;

	@ApiModelProperty(value = "身份证号")
	private String idNo;

	/**
	 * Card numbers are Strings, which keeps leading zeros and avoids overflow for long numbers.
	 */
	@ApiModelProperty(value = "错误银行卡号")
	private String wrongBankNo;

	@ApiModelProperty(value = "新银行卡号")
	private String newBankNo;

	/**
	 * BigDecimal keeps the amount free of floating-point rounding.
	 */
	@ApiModelProperty(value = "应发金额")
	private BigDecimal totalAmount;

	@ApiModelProperty(value = "联系电话")
	private String phone;

	@ApiModelProperty(value = "错账原因")
	private String wrongReason;

	@ApiModelProperty(value = "错账状态")
	private String wrongStatus;

	/**
	 * The change window uses full timestamps, yyyy-MM-dd HH:mm:ss, in both requests and JSON.
	 */
	@ApiModelProperty(value = "修改开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date startTime;

	@ApiModelProperty(value = "修改结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date endTime;
}
