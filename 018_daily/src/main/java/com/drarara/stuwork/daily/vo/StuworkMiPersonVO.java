/*
 * Extends the medical insurance roster entity with the fields that views and searches need: a
 * quick search keyword, payment status, bank details, college, major and class names and ids,
 * reimbursement ratio and cap, and payment time as text. Lombok generates the accessors. Because
 * equality is built with callSuper set, two instances are equal only if the inherited entity
 * fields also match.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuworkMiPersonVO对象", description = "医保名单表")
public class StuworkMiPersonVO extends StuworkMiPerson {
	/**
	 * Pins the serialization version, so a serialized instance can still be read after a recompile
	 * as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The three Long ids further down are written to JSON as strings by ToStringSerializer, so
	 * JavaScript clients keep ids above 2^53 exact. Null ids are passed to
	 * BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;


	/**
	 * 缴费状态
	 */
	@ApiModelProperty(value = "缴费状态")
	private String paidStatus;
	/**
	 * 开户银行
	 */
	@ApiModelProperty(value = "开户银行")
	private String bankName;
	/**
	 * 银行卡号
	 */
	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;
	/**
	 * 学院名称
	 */
	@ApiModelProperty(value = "学院名称")
	private String deptName;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	/**
	 * 报销比例
	 */
	@ApiModelProperty(value = "报销比例")
	private String reimburseRadio;
	/**
	 *最多报销额度
	 */
	@ApiModelProperty(value = "最多报销额度")
	private BigDecimal maxReimburse;

	/**
	 * 缴费时间(字符串形式)
	 */
	@ApiModelProperty(value = "缴费时间")
	private String paidTimeStr;
}
