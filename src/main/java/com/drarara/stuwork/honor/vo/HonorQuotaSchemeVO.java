/*
 * Extends the quota scheme entity with an applied count, an allocated quota and a per-rank
 * breakdown. Lombok's equals/hashCode include inherited fields.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorQuotaScheme;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉称号名额分配方案视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorQuotaSchemeVO对象", description = "荣誉称号名额分配方案")
public class HonorQuotaSchemeVO extends HonorQuotaScheme {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "已申请名额")
	private Integer applyCount;

	@ApiModelProperty(value = "分配名额")
	private Integer actualQuota;

	/**
	 * One HonorRankQuotaVO per rank. The list is not reconciled with actualQuota here.
	 */
	@ApiModelProperty(value = "各等级名额")
	private List<HonorRankQuotaVO> honorRankQuotaDetail;

}
