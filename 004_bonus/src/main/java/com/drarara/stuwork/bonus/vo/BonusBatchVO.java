/*
 * View object for a scholarship batch. It adds the batch's type links, quota allocation rows, type
 * views, nested quota details, one nomination, selected ids and an allocation-button flag to the
 * batch entity. The flat bonusQuotaDetails list carries @JsonIgnore, so Jackson leaves it out of
 * JSON, and it is hidden from the API docs. The nested bonusQuotaDetailList is the form that is
 * serialized.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.entity.BonusNominate;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 奖学金批次表 视图实体类
 */
@Data
@ApiModel(value = "BonusBatchVO对象", description = "奖学金批次")
@EqualsAndHashCode(callSuper = true)
public class BonusBatchVO extends BonusBatch {
	/**
	 * Fixed serialization version for this Serializable subclass of the entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 批次和奖学金类型关联关系
	 */
	@ApiModelProperty(value="批次和奖学金类型关联关系")
	private List<BonusBatchRefType> bonusBatchRefTypes;
	/**
	 * 奖学金分配数据
	 */
	@JsonIgnore
	@ApiModelProperty(value = "",required = false,hidden = true)
	private List<BonusQuotaDetail> bonusQuotaDetails;
	/**
	 * 奖学金类型
	 */
	@ApiModelProperty(value="奖学金类型")
	private List<BonusTypeVO> bonusTypes;
	/**
	 * 名额分配详情
	 */
	@ApiModelProperty(value="名额分配详情")
	private List<List<BonusQuotaDetail>> bonusQuotaDetailList;

	/**
	 * 奖学金提名
	 */
	@ApiModelProperty(value="奖学金提名")
	private BonusNominate bonusNominate;


	/**
	 * Holds the records selected on the page, for use by the export function.
	 */
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private String ids;

	/**
	 * Boxed Integer, so it stays null until something sets it.
	 */
	@ApiModelProperty(value = "是否显示分配按钮")
	private Integer isAllocation;

}
