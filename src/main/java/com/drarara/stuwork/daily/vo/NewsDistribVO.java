/*
 * Carries a news-distribution record to API clients, adding the author's account and name and
 * readable labels for coded values next to the inherited NewsDistrib fields. Lombok generates the
 * accessors, and equality also compares the inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.NewsDistrib;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @summary  视图实体类
 * @Description NewsDistribVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "NewsDistribVO对象", description = "NewsDistribVO对象")
public class NewsDistribVO extends NewsDistrib {

	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "工号/学号")
	private String account;
	@ApiModelProperty(value = "姓名")
	private String name;
	@ApiModelProperty(value = "用户类型")
	private String userType;
	@ApiModelProperty(value = "用户类型名称")
	private String userTypeName;
	@ApiModelProperty(value = "审核状态名称")
	private String approvalStatusName;
	@ApiModelProperty(value = "数据来源名称")
	private String dataSourcesName;
	/**
	 * The send type is held twice, as one checkbox label string and as an array, and nothing here
	 * keeps the two in step.
	 */
	@ApiModelProperty(value = "发布方式名称 复选框")
	private String sendTypeName;
	@ApiModelProperty(value = "发布方式 数组")
	private String[] sendTypeArray;
	/**
	 * The device or platform follows the same pattern: one label string plus a separate array.
	 */
	@ApiModelProperty(value = "发布设备或者平台 复选框")
	private String deviceName;
	@ApiModelProperty(value = "发布设备或者平台数组")
	private String[] deviceArray;
}
