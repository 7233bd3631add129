/*
 * Standalone view of the insured person shown during a reimbursement. It holds identity,
 * department, contact and bank details, the reimbursement ratio, and the maximum and remaining
 * reimbursable amounts.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 医保报销 参保人信息（报销时带出）
 */
@Data
@ApiModel(value = "MiUserInfoVO对象", description = "医保报销参保人信息")
public class MiUserInfoVO {

	/**
	 * Serialized as a string so the 64-bit id stays exact in JavaScript.
	 */
	@ApiModelProperty(value = "医保名单id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long personId;

	@ApiModelProperty(value = "姓名")
	private String personName;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "院系")
	private String deptName;

	@ApiModelProperty(value = "参保年度")
	private String insuredYear;

	@ApiModelProperty(value = "联系电话")
	private String telNumber;

	@ApiModelProperty(value = "开户银行")
	private String bankName;

	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;

	/**
	 * The ratio is text, not a number, so any arithmetic on it needs parsing first.
	 */
	@ApiModelProperty(value = "报销比例")
	private String reimburseRadio;

	/**
	 * Both amounts use BigDecimal so money sums stay exact.
	 */
	@ApiModelProperty(value = "最多报销额度")
	private BigDecimal maxReimburse;

	@ApiModelProperty(value = "剩余可报销金额")
	private BigDecimal remainReimburse;
}
