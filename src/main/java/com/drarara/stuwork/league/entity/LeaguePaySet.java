/*
 * Maps one row of STUWORK_LEAGUE_PAY_SET: a school year and the window in which league fees are
 * paid. The base columns come from TenantBasicEntity. The window ends are java.util.Date values,
 * but both binding and JSON use only yyyy-MM-dd. Any time of day is therefore dropped on output,
 * and an input date is parsed as the start of that day.
 */
package com.drarara.stuwork.league.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 团费缴纳设置实体类（每学年一条：团员缴费时间）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_LEAGUE_PAY_SET")
@ApiModel(value = "LeaguePaySet对象", description = "团费缴纳设置")
public class LeaguePaySet extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 缴纳学年
	 */
	@ApiModelProperty(value = "缴纳学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 缴费开始时间
	 */
	@ApiModelProperty(value = "缴费开始时间")
	@TableField("START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startTime;
	/**
	 * 缴费结束时间
	 */
	@ApiModelProperty(value = "缴费结束时间")
	@TableField("END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endTime;
}
