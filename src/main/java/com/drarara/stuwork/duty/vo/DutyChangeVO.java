package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyChange;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "DutyChangeVO对象", description = "辅导员调班记录VO")
public class DutyChangeVO extends DutyChange {

	/**
	 * 申请人员
	 */
	@ApiModelProperty(value = "申请人员",hidden = true)
	private String applyUserName;

	/**
	 * 调班人员
	 */
	@ApiModelProperty(value = "调班人员",hidden = true)
	private String changeUserName;
}
