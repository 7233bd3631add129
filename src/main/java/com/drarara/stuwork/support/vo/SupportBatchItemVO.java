/*
 * Adds display fields to a support batch item: the support name, a grading flag, allocation status
 * and the available levels. SupportBatchVO nests a list of these.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @Description 社会资助批次事项
 */

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SocialBatchItemVO对象", description = "社会资助批次事项")
public class SupportBatchItemVO extends SupportBatchItem {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("资助名称")
	private String supportName;

	@ApiModelProperty("是否分等级")
	private String isGrade;

	/**
	 * Boxed Booleans, so this flag and the next may be null as well as true or false.
	 */
	@ApiModelProperty("是否进行名额分配")
	private Boolean isAllocated;

	@ApiModelProperty("是否完成名额分配")
	private Boolean isFinishAllocation;

	@ApiModelProperty(value = "资助等级列表")
	private List<SupportLevel> supportLevelList;
}
