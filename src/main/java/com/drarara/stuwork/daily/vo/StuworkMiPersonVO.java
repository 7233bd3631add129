/*
 * Extends the medical insurance list entity with display fields for the API: payment status, bank
 * details, college, major and class names and ids, reimbursement ratio and cap. Lombok @Data
 * generates the accessors, and callSuper=true makes equals and hashCode also compare the inherited
 * entity fields. The three Long ids are written to JSON as strings by ToStringSerializer, which
 * keeps large ids exact in JavaScript clients. Null ids go to BaseDataNullJsonSerializer instead.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 医保名单视图实体类
 *
 */
@Data
@ApiModel(value = "StuworkMiPersonVO对象", description = "医保名单表")
@EqualsAndHashCode(callSuper = true)
public class StuworkMiPersonVO extends StuworkMiPerson {

	/**
	 * Fixed at 1, so adding fields here does not change the serialization id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A free-text search term; this class only stores it through the generated accessors.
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
	 * 学院编号
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 专业编号
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	/**
	 * 班级编号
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
	 * 最多报销额度
	 */
	@ApiModelProperty(value = "最多报销额度")
	private BigDecimal maxReimburse;

	/**
	 * The payment time is held as preformatted text, so Jackson writes it exactly as set, with no
	 * date formatting.
	 */
	@ApiModelProperty(value = "缴费时间")
	private String paidTimeStr;
}
