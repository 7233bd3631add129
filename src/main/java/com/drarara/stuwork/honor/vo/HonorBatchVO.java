/*
 * Extends the honor batch entity with what batch views need: the linked honor types, the current
 * user's quota details in flat and nested form, the pending approval count, per-item approval
 * times and the ids selected for export. Lombok generates the accessors, but the hand-written
 * isQuota replaces the generated getter for its boolean field.
 */
package com.drarara.stuwork.honor.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.support.dto.BatchApproveTimeDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉称号批次视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorBatchVO对象", description = "荣誉称号批次")
public class HonorBatchVO extends HonorBatch {
	private static final long serialVersionUID = 1L;

	private List<HonorTypeVO> honorTypes;

	/**
	 * 批次和奖学金类型关联关系
	 */
	@ApiModelProperty(value = "批次和奖学金类型关联关系")
	private List<HonorBatchRefType> honorBatchRefTypes;

	/**
	 * 该批次对应类型的当前用户指标列表
	 */
	@JsonIgnore
	@ApiModelProperty(value = "", hidden = true, required = false)
	private List<HonorQuotaDetail> bonusQuotaDetails;

	/**
	 * 该批次对应类型的当前用户指标列表 树型
	 */
	private List<List<HonorQuotaDetail>> honorQuotaDetailList;

	/**
	 * 类型的数量
	 */
	private Integer typeCount;

	/**
	 * The getter does not return this field; isQuota computes its value from honorTypes and
	 * typeCount instead.
	 */
	private boolean isQuota;

	/**
	 * 已选择的数据，导出功能使用
	 */
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private String ids;

	@ApiModelProperty(value = "批次包含的项目信息")
	private List<HonorTypeVO> honorTypeVOList;

	/**
	 * 待审批学生数量
	 */
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;

	/**
	 * 是否显示分配按钮
	 */
	@ApiModelProperty(value = "是否显示分配按钮")
	private Integer isAllocation;

	/**
	 * 各项目审核节点审批时间
	 */
	@ApiModelProperty(value = "各项目审核节点审批时间")
	private List<BatchApproveTimeDTO> batchApproveTimeDTOList;

	/**
	 * True only when honorTypes and typeCount are both set and the list size equals the count. For
	 * example, 3 types with typeCount 3 gives true, and 2 types with typeCount 3 gives false. A
	 * null on either side gives false.
	 */
	public boolean isQuota() {
		if (this.honorTypes != null && typeCount != null) {
			return honorTypes.size() == typeCount.intValue();
		}
		return false;
	}
}
