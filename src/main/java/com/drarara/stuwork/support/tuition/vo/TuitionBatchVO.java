/*
 * Extends the SupportBatch entity with display fields for a batch listing, such as a search
 * keyword, item names, a pending approval count and an apply flag.
 */
package com.drarara.stuwork.support.tuition.vo;

import com.drarara.stuwork.support.entity.SupportBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PovertyBatchVO对象", description = "困难生批次")
public class TuitionBatchVO extends SupportBatch {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "项目名称")
	private String itemNames;

	/**
	 * A primitive int, so it is 0 when never set and is serialized as a JSON number, unlike the
	 * Long counts.
	 */
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;

	@ApiModelProperty(value = "条件联合名称")
	private String conditionUnionName;

	@ApiModelProperty(value = "是否可以申请，0：不可以申请；1：可以申请")
	private String canApply;


}
