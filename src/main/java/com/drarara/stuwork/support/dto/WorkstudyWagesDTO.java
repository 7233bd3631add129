/*
 * One review decision for many wage records. The ids arrive as a single comma-separated string
 * that the receiving code must split, so "3,8" names two records, and both get the same status and
 * opinion.
 */
package com.drarara.stuwork.support.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 薪酬上报审核参数
 */
@Data
@ApiModel(value = "WorkstudyWagesDTO对象", description = "薪酬上报审核")
public class WorkstudyWagesDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "薪酬记录ID集合，逗号分隔")
	private String ids;

	@ApiModelProperty(value = "审核状态")
	private String approveStatus;

	@ApiModelProperty(value = "审核意见")
	private String approveOpinion;
}
