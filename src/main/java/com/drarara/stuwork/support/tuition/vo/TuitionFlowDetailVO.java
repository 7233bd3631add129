/*
 * Wraps a list of TuitionDetailVO objects in one serializable Lombok bean, so a response can
 * return every detail record of a tuition reduction application together.
 */
package com.drarara.stuwork.support.tuition.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 学费减免申请集合返回对象
 */
@Data
@ApiModel(value = "TuitionFlowDetailVO对象", description = "学费减免申请详情集合")
public class TuitionFlowDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 学费减免申请详情集合
	 */
	@ApiModelProperty(value = "学费减免申请详情集合")
	private List<TuitionDetailVO> tuitionDetailVOList;
}
