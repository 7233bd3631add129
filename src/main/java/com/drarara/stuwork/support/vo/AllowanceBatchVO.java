/*
 * View object for an allowance batch. It extends AllowanceBatch with a search key, joined item
 * names, a quota-button flag, the batch's items in entity and VO form, a pending-approval count,
 * per-item approval times, and a multiple-application flag and amount limit for the sample school.
 * Lombok @Data generates the accessors, and @EqualsAndHashCode(callSuper = true) brings the
 * inherited batch fields into equality. ICustomClient sends it in save and update and returns it
 * from detail.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.dto.BatchApproveTimeDTO;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难补助批次视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "AllowanceBatchVO对象", description = "困难补助批次")
public class AllowanceBatchVO extends AllowanceBatch {

	/**
	 * Version id for Java serialization; changing it breaks reading of earlier serialized forms.
	 */
	private static final long serialVersionUID = 1L;

  	/**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 项目名称
	 */
	@ApiModelProperty(value = "项目名称")
	private String itemNames;

	/**
	 * 是否显示名额分配按钮
	 */
	@ApiModelProperty(value = "是否显示名额分配按钮")
	private String isShowQuota;

	/**
	 * 批次包含的项目
	 */
	@ApiModelProperty(value = "批次包含的项目")
	private List<AllowanceBatchItem> allowanceBatchItemList;

	/**
	 * 批次包含的项目信息
	 */
	@ApiModelProperty(value = "批次包含的项目信息")
	private List<AllowanceItemVO> allowanceItemVOList;

	/**
	 * 待审批人数
	 */
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;

	/**
	 * 各项目审核节点审批时间
	 */
	@ApiModelProperty(value = "各项目审核节点审批时间")
	private List<BatchApproveTimeDTO> batchApproveTimeDTOList;

    /**
     * 是否允许多次申请 1是 0否
     */
    @ApiModelProperty(value = "示例学校-是否允许多次申请 1是 0否")
	private String isMoreApply;

    /**
     * A Double, so it stays null when unset, while the primitive approveCount defaults to 0.
     */
    @ApiModelProperty(value = "示例学校-申请限额")
	private Double maxMoney;

}
