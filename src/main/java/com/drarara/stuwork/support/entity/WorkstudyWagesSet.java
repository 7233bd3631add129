/*
 * Configures a wage reporting window in STUWORK_WORKSTUDY_WAGES_SET: the first and last day on
 * which reports are taken, and the month those wages belong to.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 勤工助学薪酬上报设置（上报起止日期与所属月份）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_WAGES_SET")
@ApiModel(value = "WorkstudyWagesSet对象", description = "勤工助学薪酬上报设置")
public class WorkstudyWagesSet extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "上报开始日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("START_DAY")
	private Date startDay;

	@ApiModelProperty(value = "上报结束日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("END_DAY")
	private Date endDay;

	/**
	 * Backticks quote the column because YEAR_MONTH is a MySQL reserved word; the month is plain
	 * text in the form yyyy-MM, and this class does not check it.
	 */
	@ApiModelProperty(value = "上报月份 yyyy-MM")
	@TableField("`YEAR_MONTH`")
	private String yearMonth;
}
