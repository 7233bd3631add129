/*
 * Holds one row of the support brief for a school year and poverty level: the student count, the
 * amount granted and the average per student. Lombok's @Data generates accessors, equals, hashCode
 * and toString, and Swagger annotations label each field.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 助学金简报分难度级别统计表 视图实体类
 */
@Data
@ApiModel(value = "SupportBriefPovertyVO对象", description = "助学金简报困难生")
public class SupportBriefPovertyVO{

	private static final long serialVersionUID = 1L;
	/**
	 * 年度
	 */
	@ApiModelProperty(value = "年度")
    private String schoolYear;
	/**
	 * 困难生等级
	 */
	@ApiModelProperty(value = "困难生等级")
    private String povertyLevel;
	/**
	 * 困难生人数
	 */
	@ApiModelProperty(value = "困难生人数")
    private Integer supportCount;
	/**
	 * 资助金额
	 */
	@ApiModelProperty(value = "资助金额")
    private BigDecimal supportAmount;
	/**
	 * 人均资助金额
	 */
	@ApiModelProperty(value = "人均资助金额")
    private BigDecimal averageAmount;
}
