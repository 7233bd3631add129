/*
 * Carries a tuition quota scheme to and from the API, adding to the scheme's own fields its
 * per-detail and per-level allocations, the level definitions, the selected department ids,
 * applied and eligible head counts, and readable school year, term and batch names. Lombok
 * generates the accessors, and because equality calls the superclass, two objects are equal only
 * if the inherited scheme fields and these added fields all match.
 */
package com.drarara.stuwork.support.tuition.vo;

import com.drarara.stuwork.support.entity.TuitionBatchLevel;
import com.drarara.stuwork.support.entity.TuitionQuotaScheme;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * 学费减免分配方案视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TuitionQuotaSchemeVO对象", description = "学费减免分配方案")
public class TuitionQuotaSchemeVO extends TuitionQuotaScheme {
	/**
	 * Fixed serialization version; keep it unchanged while the serialized form stays compatible,
	 * or already-serialized copies will fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 分配列表
	 */
	@ApiModelProperty(value = "分配列表")
	private List<TuitionQuotaDetailVO> quotaDetailVOList;

	/**
	 * 学院id列表
	 */
	@ApiModelProperty(value = "学院id列表")
	private List<Long> deptIdList;

	/**
	 * 是否分等级
	 */
	@ApiModelProperty(value = "是否分等级")
	private String isLevel;

	/**
	 * 学费减免等级列表
	 */
	@ApiModelProperty(value = "学费减免等级列表")
	private List<TuitionBatchLevel> batchLevelList;

	/**
	 * 学费减免等级分配列表
	 */
	@ApiModelProperty(value = "学费减免等级分配列表")
	private List<TuitionQuotaLevelVO> quotaLevelList;

	/**
	 * 已申请名额
	 */
	@ApiModelProperty(value = "已申请名额")
	private BigDecimal applyCount;

	/**
	 * 学校符合条件的总人数
	 */
	@ApiModelProperty(value = "学校符合条件的总人数")
	private Integer limitTotalCount;

	/**
	 * 学校总人数
	 */
	@ApiModelProperty(value = "学校总人数")
	private Integer totalCount;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * 学年名称
	 */
	@ApiModelProperty(value = "学年名称")
	private String schoolYearName;

	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	private String schoolTerm;

	/**
	 * 学期名称
	 */
	@ApiModelProperty(value = "学期名称")
	private String schoolTermName;

	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;

}
