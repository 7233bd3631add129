/*
 * View object for a pay review record: all WorkstudyWages entity fields plus createTimeStr, the
 * review time as text, with Lombok accessors and parent-inclusive equality.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyWages;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 薪酬审核记录表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyWagesCheckVO对象", description = "薪酬审核记录表")
public class WorkstudyWagesCheckVO extends WorkstudyWages {

	private static final long serialVersionUID = 1L;

	/**
	 * 审核时间
	 */
	@ApiModelProperty(value = "审核时间")
	private String createTimeStr;


}
