/*
 * Holds one project row of the support brief: its name and type, the supported count, the
 * poverty-student count and the amount. Lombok's @Data generates accessors, equals, hashCode and
 * toString, and Swagger annotations label the fields.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 资助工作简报表 视图实体类
 */
@Data
@ApiModel(value = "SupportBriefProjectVO对象", description = "资助工作简报表项目")
public class SupportBriefProjectVO{

	private static final long serialVersionUID = 1L;
	/**
	 * 项目名称
	 */
	@ApiModelProperty(value = "项目名称")
	private String projectName;
	/**
	 * 项目类型
	 */
	@ApiModelProperty(value = "项目类型")
	private String projectType;
	/**
	 * 资助人数
	 */
	@ApiModelProperty(value = "资助人数")
	private Integer supportCount;
	/**
	 * 困难生人数
	 */
	@ApiModelProperty(value = "困难生人数")
	private Integer povertyCount;
	/**
	 * 金额
	 */
	@ApiModelProperty(value = "金额")
	private BigDecimal amount;


}
