/*
 * View object for medical insurance reimbursement records that adds display and query fields to
 * the entity; Lombok's @Data supplies the accessors, and because callSuper is true, equals and
 * hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.MiReimburse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 医保报销表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MiReimburseVO对象", description = "医保报销表")
public class MiReimburseVO extends MiReimburse {
	private static final long serialVersionUID = 1L;
	 /** 快捷查询关键字 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "姓名")
	private String personName;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "当年剩余报销额度")
	private BigDecimal remainReimburse;

	@ApiModelProperty(value = "报销比例")
	private String reimburseRadio;

	@ApiModelProperty(value = "报销年度")
	private String reimburseYear;

	@ApiModelProperty(value = "学生ID")
	private Long studentId;

	@ApiModelProperty(value = "报销日期")
	private String reimburseDate;

	@ApiModelProperty(value = "学院ID")
	private Long deptId;

	@ApiModelProperty(value = "开户银行")
	private String bankName;

	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;
}
