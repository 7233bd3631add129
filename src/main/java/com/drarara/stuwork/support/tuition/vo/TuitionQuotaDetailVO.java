/*
 * Extends the TuitionQuotaDetail entity with display and aggregate data for one quota allocation
 * row: the department name, its level allocations, head counts, the batch and the amount already
 * applied. Lombok generates the accessors, and equals and hashCode include the inherited fields.
 */
package com.drarara.stuwork.support.tuition.vo;

import com.drarara.stuwork.support.entity.TuitionQuotaDetail;
import com.drarara.stuwork.support.entity.TuitionQuotaLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * 学费减免名额分配明细 视图实体类
 */

@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "TuitionQuotaDetailVO对象", description = "学费减免名额分配明细")
public class TuitionQuotaDetailVO extends TuitionQuotaDetail {
	private static final long serialVersionUID = 1L;

	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;

	/**
	 * 分配等级列表
	 */
	@ApiModelProperty(value = "分配等级列表")
	private List<TuitionQuotaLevel> quotaLevelList;

	/**
	 * 是否分等级
	 */
	@ApiModelProperty(value = "是否分等级")
	private String isLevel;

	/**
	 * 人员覆盖范围下的人数
	 */
	@ApiModelProperty(value = "人员覆盖范围下的人数")
	private Integer limitTotalCount;

	/**
	 * 学校总人数
	 */
	@ApiModelProperty(value = "学校总人数")
	private Integer totalCount;

	/**
	 * 批次
	 */
	@ApiModelProperty(value = "批次")
	private Long batchId;

	/**
	 * Stored as a list, so one object can carry several department ids at once.
	 */
	@ApiModelProperty(value = "院系ID集合")
	private List<Long> deptIdList;

	/**
	 * Declared as BigDecimal, so the same field can hold either a head count or a money sum, as
	 * its label allows.
	 */
	@ApiModelProperty(value = "已申请人数/金额")
	private BigDecimal applyCount;
}
