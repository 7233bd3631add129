package com.drarara.stuwork.grant.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 核算 需要核算的批次VO对象
 */
@Data
@ApiModel(value = "GrantCheckVO对象", description = "核算")
public class GrantCheckVO implements Serializable {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 需要核算的批次集合
	 */
	@ApiModelProperty(value = "需要核算的批次集合")
	private List<GrantBatchVO> grantBatchVOList;

	/**
	 * 需要核算的批次ID集合
	 */
	@ApiModelProperty(value = "需要核算的批次ID集合", hidden = true )
	private List<Long> batchIdList;

	/**
	 * 需要核算的学生ID集合
	 */
	@ApiModelProperty(value = "需要核算的学生ID集合", hidden = true )
	private List<Long> studentIdList;
}
