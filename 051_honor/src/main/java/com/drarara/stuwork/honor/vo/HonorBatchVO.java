/*
 * View object for an honor batch that adds its honor types, batch-to-type links, quota details,
 * counts and export selection to the batch entity. It also derives a quota flag from how many
 * types are loaded.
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

/**
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorBatchVO对象", description = "荣誉称号批次")
public class HonorBatchVO extends HonorBatch {
	private static final long serialVersionUID = 1L;
	private List<HonorTypeVO> honorTypes;
	@ApiModelProperty(value = "批次和奖学金类型关联关系")
	private List<HonorBatchRefType> honorBatchRefTypes;
	/**
	 * Hidden from the API docs and skipped by Jackson, so it is never serialized to or read from
	 * JSON.
	 */
	@ApiModelProperty(value = "", hidden = true, required = false)
	@JsonIgnore
	private List<HonorQuotaDetail> bonusQuotaDetails;
	private List<List<HonorQuotaDetail>> honorQuotaDetailList;
	private Integer typeCount;
	private boolean isQuota;
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private String ids;
	@ApiModelProperty("批次包含的项目信息")
	private List<HonorTypeVO> honorTypeVOList;
	@ApiModelProperty("待审批人数")
	private int approveCount;
	@ApiModelProperty("是否显示分配按钮")
	private Integer isAllocation;
	@ApiModelProperty("批次关联的项目ID")
	private String honorTypeIds;



	/**
	 * True only when honorTypes is set and its size equals typeCount, e.g. 3 loaded types with
	 * typeCount 3; with null honorTypes it is false. typeCount must be non-null here, since it is
	 * unboxed for the comparison.
	 */
	public boolean isQuota(){
		if(honorTypes!=null)
			return honorTypes.size()==typeCount;
		return false;
	}

}
