package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 助学金分配信息统计
 */

@Data
public class SubsidyQuotaLevelCountVO  {
	/**
	 * 剩余名额
	 */
	@ApiModelProperty("等级剩余名额")
	private Integer levelFreeCount;
	/**
	 * 等级名称
	 */
	@ApiModelProperty("等级名称")
	private String levelName;
}
