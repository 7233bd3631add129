/*
 * Extends one quota allocation detail with the college name, a per-grade breakdown and a grading
 * flag, so a detail row can be shown with its grade splits.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @Description 助学金名额分配明细
 */

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyQuotaDetailVO对象", description = "助学金名额分配明细")
public class SubsidyQuotaDetailVO extends SubsidyQuotaDetail {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "分配等级列表")
	private List<SubsidyQuotaLevelVO> quotaLevelList;

	/**
	 * Stored as a String, unlike the Boolean flags on SupportBatchItemVO.
	 */
	@ApiModelProperty(value = "是否分等级")
	private String isGrade;
}
