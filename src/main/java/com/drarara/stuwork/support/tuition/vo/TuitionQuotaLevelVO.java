/*
 * Extends the TuitionQuotaLevel entity with a quick-search keyword, department ids, the amount
 * already applied and a batch id for level allocation views. Lombok generates the accessors, and
 * equals and hashCode include the inherited fields. Jackson writes batchId as a JSON string
 * through ToStringSerializer, which keeps large long values exact in JavaScript clients. A null
 * batchId is passed to BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.support.tuition.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.TuitionQuotaLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * 学费减免等级分配表 视图实体类
 */

@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "TuitionQuotaLevelVO对象", description = "学费减免等级分配表")
public class TuitionQuotaLevelVO extends TuitionQuotaLevel {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 学院id集合
	 */
	@ApiModelProperty(value = "学院id集合")
	private List<Long> deptIdList;

	/**
	 * 已申请名额
	 */
	@ApiModelProperty(value = "已申请名额")
	private BigDecimal applyCount;

	/**
	 * 批次ID
	 */
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long batchId;
}
