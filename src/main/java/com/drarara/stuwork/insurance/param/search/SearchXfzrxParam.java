package com.drarara.stuwork.insurance.param.search;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 校方责任险 查询入参
 */
@Data
@ApiModel(value = "SearchXfzrxParam对象", description = "校方责任险-查询参数实体")
public class SearchXfzrxParam {

	/**
	 * 主键ID数组
	 */
	@ApiModelProperty(value = "主键ID数组")
	private String ids;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * 参保状态，1：已参保，0：未参保
	 */
	@ApiModelProperty(value = "参保状态，1：已参保，0：未参保")
	private Integer status;

	/**
	 * 关键字
	 */
	@ApiModelProperty(value = "关键字")
	private String keywords;

	/**
	 * 教师ID
	 */
	@ApiModelProperty(value = "教师ID")
	private Long teacherId;
}
