/*
 * Extends BatchApproveTime with a list of approval time records plus the project id and name, so
 * one object can carry a project's whole set of approval times.
 */
package com.drarara.stuwork.support.dto;

import com.drarara.stuwork.support.entity.BatchApproveTime;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * equals and hashCode compare only the fields declared here, not those inherited from
 * BatchApproveTime.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "", description = "")
public class BatchApproveTimeDTO extends BatchApproveTime implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 审核时间列表
	 */
	@ApiModelProperty(value = "审核时间列表")
	private List<BatchApproveTime> batchApproveTimeList;

	/**
	 * 项目ID
	 */
	@ApiModelProperty(value = "项目ID")
	private Long typeId;

	/**
	 * 项目名称
	 */
	@ApiModelProperty(value = "项目名称")
	private String typeName;

}
