/*
 * Wraps a list of application-detail VOs in one JSON object; with no checks here, a null or empty
 * list passes through unchanged.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 助学金申请明细集合（提名提交、批量审核、名额校验）
 */
@Data
@ApiModel(value = "SubsidyApplyDetailCollectionVO对象", description = "助学金申请明细集合")
public class SubsidyApplyDetailCollectionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "申请明细列表")
	private List<SubsidyApplyDetailVO> subsidyApplyDetails;
}
