/*
 * Holds the parameters for rescinding an honor: the ID of the honor detail record to rescind and
 * the reason text. Both fields are nullable, and this class has no validation annotations.
 */
package com.drarara.stuwork.honor.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 荣誉撤销参数实体类
 *
 *
 */
@Data
@ApiModel(value = "HonorRescindParamVO对象", description = "荣誉撤销操作参数")
public class HonorRescindParamVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
		 * 荣誉数据ID
		 */
		@ApiModelProperty(value = "荣誉数据ID")
		private Long honorDetailId;

		/**
		 * 撤销原因
		 */
		@ApiModelProperty(value = "撤销原因")
		private String rescindReason;

	
}
