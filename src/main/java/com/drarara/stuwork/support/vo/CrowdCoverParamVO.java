package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 人员覆盖参数条件 视图实体类
 */
@Data
@ApiModel(value = "CrowdCoverParamVO对象", description = "人员覆盖参数条件")
public class CrowdCoverParamVO {


	/**
	 * 参数代码，用来sql做固定判断
	 */
	@ApiModelProperty(value = "参数代码，用来sql做固定判断")
	private String paramCode;

	/**
	 * 参数值，默认都会按英文逗号拆分成参数列表
	 */
	@ApiModelProperty(value = "参数值，默认都会按英文逗号拆分成参数列表")
	private List<String> paramValue;


}
