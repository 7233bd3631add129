/*
 * Extends the insurance claim entity with the student's number, name, ID card, department, major
 * and class, plus list-query filters: a free keyword, a claim amount range and a claim time range.
 * Because of callSuper, equals and hashCode also compare the inherited claim fields.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.InsuranceClaim;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 保险理赔管理表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsuranceClaimVO对象", description = "保险理赔管理表")
public class InsuranceClaimVO extends InsuranceClaim {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "身份证号")
	private String idCard;

	/**
	 * The id is written to JSON as a string so JavaScript clients, whose numbers are exact only up
	 * to 2^53, keep every digit of the 64-bit value; a null id is written by NumNullJsonSerializer
	 * instead. The major and class ids below follow the same rule.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "院系")
	private String deptName;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "险种名称")
	private String insuranceName;

	@ApiModelProperty(value = "参保年度")
	private String insuranceYear;

	/**
	 * With claimAmountHigh, this bounds a claim amount range used as a search filter.
	 */
	@ApiModelProperty(value = "赔付金额下限")
	private Long claimAmountLow;

	@ApiModelProperty(value = "赔付金额上限")
	private Long claimAmountHigh;

	/**
	 * The claim time bounds are plain strings, so any parsing or format rule belongs to the code
	 * that reads them.
	 */
	@ApiModelProperty(value = "赔付时间起始")
	private String claimTimeStart;

	@ApiModelProperty(value = "赔付时间截止")
	private String claimTimeEnd;

}
