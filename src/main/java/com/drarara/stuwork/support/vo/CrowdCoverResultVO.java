package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 人员覆盖参数详细数据 视图实体类
 */
@Data
@ApiModel(value = "CrowdCoverResultVO对象", description = "人员覆盖参数详细数据")
public class CrowdCoverResultVO {


	/**
	 * 参数代码
	 */
	@ApiModelProperty(value = "参数代码")
	private String paramCode;

	/**
	 * 参数名称
	 */
	@ApiModelProperty(value = "参数名称")
	private String paranName;

	/**
	 * 参数类型
	 */
	@ApiModelProperty(value = "参数类型")
	private String paramType;

	/**
	 * 参数值
	 */
	@ApiModelProperty(value = "参数值")
	private String paramValue;


}
