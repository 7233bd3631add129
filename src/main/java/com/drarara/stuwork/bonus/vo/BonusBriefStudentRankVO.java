/*
 * Holds one row of the student ranking in a bonus brief: the student's number, name, department ID
 * and name, and the scholarship amount received. Lombok generates its accessors, equals and
 * hashCode.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
@ApiModel(value = "BonusBriefStudentRankVO对象", description = "奖励工作简报表学生TOP10排行")
public class BonusBriefStudentRankVO {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	
	@ApiModelProperty(value = "姓名")
	private String studentName;
	
	@ApiModelProperty(value = "学院ID")
	private String deptId;
	
	@ApiModelProperty(value = "学院名称")
	private String deptName;
	
	/**
	 * BigDecimal keeps the money amount exact.
	 */
	@ApiModelProperty(value = "学生本年分获得奖学金金额")
	private BigDecimal studentAmount;
	
}
