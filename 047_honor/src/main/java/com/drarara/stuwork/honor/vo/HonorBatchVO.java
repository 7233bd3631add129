/*
 * Extends the honor batch entity with view data for API responses: linked honor types,
 * batch-to-type relations, quota details and approval or allocation flags. Lombok generates
 * accessors, except that the hand-written isQuota derives its answer from honorTypes and
 * typeCount.
 */
package com.drarara.stuwork.honor.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorBatchVO对象", description = "荣誉称号批次")
public class HonorBatchVO extends HonorBatch {

	private static final long serialVersionUID = 1L;

	private List<HonorTypeVO> honorTypes;

	@ApiModelProperty("批次和奖学金类型关联关系")
	private List<HonorBatchRefType> honorBatchRefTypes;

	/**
	 * Excluded from JSON output and hidden from the API model.
	 */
	@ApiModelProperty(value = "",required = false, hidden = true)
	@JsonIgnore
	private List<HonorQuotaDetail> bonusQuotaDetails;

	private List<List<HonorQuotaDetail>> honorQuotaDetailList;
	private Integer typeCount;
	private boolean isQuota;

	/**
	 * Takes the place of the Lombok getter, so the isQuota field's stored value is not read here.
	 */
	public boolean isQuota() {
		if (honorTypes != null) {
			// typeCount must be set whenever honorTypes is non-null, because comparing it with an
			// int unboxes it; three types with typeCount 3 gives true, with 4 gives false.
			return honorTypes.size() == typeCount;
		}
		return false;
	}

	@ApiModelProperty("已选择数据，导出功能使用")
	private String ids;

	@ApiModelProperty("批次包含的项目信息")
	private List<HonorTypeVO> honorTypeVOList;

	/**
	 * 待审批人数
	 */
	@ApiModelProperty("待审批人数")
	private int approveCount;

	/**
	 * 是否显示分配按钮
	 */
	@ApiModelProperty("是否显示分配按钮")
	private Integer isAllocation;
}
