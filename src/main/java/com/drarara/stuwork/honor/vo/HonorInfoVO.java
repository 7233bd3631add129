/*
 * Holds one honor or scholarship awarded to a student, as a flat serializable view: student
 * identity, evaluation year, award name, level, granting unit, amount, the number of winners in
 * the department and in the school, and when it was acquired and created. It has no base class,
 * and Lombok builds equals and hashCode from these fields only. The amount is a BigDecimal, so a
 * value such as 500.50 is kept exactly.
 */
package com.drarara.stuwork.honor.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 荣誉信息 视图实体类
 *
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "HonorInfoVO对象", description = "荣誉信息视图")
public class HonorInfoVO implements Serializable {
	/**
	 * The serialization version stays fixed at 1, so instances written before a compatible field
	 * change can still be read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学号
	*/
		@ApiModelProperty(value = "学号")
		private String studentNo;
	/**
	* 姓名
	*/
		@ApiModelProperty(value = "姓名")
		private String studentName;
	/**
	* 评定学年
	*/
		@ApiModelProperty(value = "评定学年")
		private String evaluateYear;
	/**
	* 荣誉名称或奖学金名称
	*/
		@ApiModelProperty(value = "荣誉名称或奖学金名称")
		private String name;
	/**
	* 级别
	*/
		@ApiModelProperty(value = "级别")
		private String levelName;
	/**
	* 设立单位
	*/
		@ApiModelProperty(value = "设立单位")
		private String unit;
	/**
	* 金额
	*/
		@ApiModelProperty(value = "金额")
		private BigDecimal money;

	/**
	 * 学院获奖人数
	 */
	@ApiModelProperty(value = "学院获奖人数")
	private Integer deptCount;

	/**
	 * 学校获奖人数
	 */
	@ApiModelProperty(value = "学校获奖人数")
	private Integer schoolCount;

	/**
	 * 获得时间
	 */
	@ApiModelProperty(value = "获得时间")
	private LocalDateTime acquireTime;

	/**
	* 创建时间
	*/
		@ApiModelProperty(value = "创建时间")
		private LocalDateTime createTime;


}
