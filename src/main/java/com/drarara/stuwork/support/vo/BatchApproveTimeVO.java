/*
 * Approval-time limit view that also holds the list of per-node limits and a limit switch, so one
 * object covers every node of a batch.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.BatchApproveTime;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 批次审核时间限制 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper=true)
@ApiModel(value = "BatchApproveTimeVO对象", description = "批次审核时间限制对象")
public class BatchApproveTimeVO extends BatchApproveTime {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "批次各节点审核时间限制集合")
	List<BatchApproveTime> batchApproveTimeList;
	@ApiModelProperty(value = "是否限制审核时间")
	private String isLimit;
}
