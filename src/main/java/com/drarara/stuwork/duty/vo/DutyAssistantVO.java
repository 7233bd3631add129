package com.drarara.stuwork.duty.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 视图实体类
 *
 */
@Data
@ApiModel(value = "DutyAssistantVO对象", description = "值班辅导员基本信息")
public class DutyAssistantVO {
	/**
	 * 辅导员姓名
	 */
	@ApiModelProperty(value = "辅导员姓名",hidden = true)
	private String assistantName;

	/**
	 * 辅导员性别
	 */
	@ApiModelProperty(value = "辅导员性别",hidden = true)
	private String assistantSex;

	/**
	 * 辅导员工号
	 */
	@ApiModelProperty(value = "辅导员工号",hidden = true)
	private String assistantNo;

	/**
	 * 辅导员所在院系
	 */
	@ApiModelProperty(value = "辅导员所在院系",hidden = true)
	private String assistantDeptName;
}
