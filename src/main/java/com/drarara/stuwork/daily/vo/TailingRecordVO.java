/*
 * Adds to the key-student tracking record a quick-search keyword, student attributes such as
 * poverty level, origin and religion, and a start and end date pair for bounding queries by time.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.TailingRecord;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 重点学生跟踪记录实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TailingRecordVO对象", description = "重点学生跟踪记录")
public class TailingRecordVO extends TailingRecord {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Poverty level of the tracked student, shown in the API docs through its Swagger label; like
	 * the other extra fields, it takes part in equals and hashCode.
	 */
	@ApiModelProperty(value = "贫困等级")
	private String povertyLevel;
	/**
	 * 生源地
	 */
	@ApiModelProperty(value = "生源地")
	private String originPlace;
	/**
	 * 宗教信仰
	 */
	@ApiModelProperty(value = "宗教信仰")
	private String religion;
	/**
	 * 查询开始时间
	 */
	@ApiModelProperty(value = "查询开始时间")
	private Date startDate;
	/**
	 * 查询结束时间
	 */
	@ApiModelProperty(value = "查询结束时间")
	private Date endDate;



}
