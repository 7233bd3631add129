/*
 * Scholarship batch entity extended with its related type links, quota details, nomination and UI
 * flags, used as a view object. Lombok @Data generates the accessors, and callSuper = true makes
 * equals and hashCode also compare the inherited batch fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.entity.BonusNominate;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusBatchVO对象", description = "奖学金批次")
public class BonusBatchVO extends BonusBatch {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "批次和奖学金类型关联关系")
	private List<BonusBatchRefType> bonusBatchRefTypes;

	@ApiModelProperty(value = "", hidden = true, required = false)
	@JsonIgnore
	private List<BonusQuotaDetail> bonusQuotaDetails;

	@ApiModelProperty(value = "奖学金类型")
	private List<BonusTypeVO> bonusTypes;

	/**
	 * Nested form of the quota details, one inner list per group, which is sent to clients.
	 */
	@ApiModelProperty(value = "名额分配详情")
	private List<List<BonusQuotaDetail>> bonusQuotaDetailList;

	@ApiModelProperty(value = "奖学金提名")
	private BonusNominate bonusNominate;

	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private String ids;

	@ApiModelProperty(value = "是否显示分配按钮")
	private Integer isAllocation;

	@ApiModelProperty(value = "奖学金项目-方便前端去渲染",hidden = true)
	private List<List<Long>> bonusTypeIdList;
}
