/*
 * Holds one row of reimbursement statistics: the person, the year and month, the department, the
 * pooled amount, the bank details and the reimbursement type. The class stands alone and uses
 * Lombok accessors. Only the department ID has a custom JSON serializer.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 报销统计分析视图实体类
 *
 **/
@Data
@ApiModel(value = "MiReimburseStatisticVO对象", description = "医保报销统计分析")
public class MiReimburseStatisticVO {
	private static final Long serialVersionUID = 1L;
	@ApiModelProperty(value = "姓名")
	private String personName;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "证件号")
	private String idCard;
	@ApiModelProperty(value = "报销年度")
	private String reimburseYear;
	@ApiModelProperty(value = "报销月份")
	private String reimburseMonth;
	@ApiModelProperty(value = "学院")
	private String deptName;
	/**
	 * The ID is sent as a JSON string so long values stay exact, and a null goes through the
	 * project's null serializer.
	 */
	@ApiModelProperty(value = "学院ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * This field has no serializer annotation, so Jackson's default BigDecimal output applies.
	 */
	@ApiModelProperty(value = "统筹报销额度")
	private java.math.BigDecimal overallReimburseAmount;
	@ApiModelProperty(value = "开户银行")
	private String bankName;
	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;
	@ApiModelProperty(value = "报销类型")
	private String reimburseType;

}
