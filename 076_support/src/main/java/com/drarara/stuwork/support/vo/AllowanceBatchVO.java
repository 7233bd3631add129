/*
 * Carries an allowance batch to and from the API: it inherits every stored batch field and adds
 * display-only data such as joined item names, the batch's items in two forms, a pending-approval
 * count and per-item approval times. Lombok generates the accessors, and equality also compares
 * the inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.dto.BatchApproveTimeDTO;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 困难补助批次 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper=true)
@ApiModel(value = "AllowanceBatchVO对象", description = "困难补助批次")
public class AllowanceBatchVO extends AllowanceBatch {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "项目名称")
	private String itemNames;
	@ApiModelProperty(value = "是否显示名额分配按钮" )
	private String isShowQuota;
	@ApiModelProperty(value = "批次包含的项目")
	private List<AllowanceBatchItem> allowanceBatchItemList;
	@ApiModelProperty(value = "批次包含的项目信息")
	private List<AllowanceItemVO> allowanceItemVOList;
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;
	@ApiModelProperty(value = "各项目审核节点审批时间")
	private List<BatchApproveTimeDTO> batchApproveTimeDTOList;
}
