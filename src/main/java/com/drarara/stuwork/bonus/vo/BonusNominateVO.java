/*
 * Extends the nomination entity with data for responses and queries: its detail rows, the batch
 * and type view objects, the assessment school year, and filter fields for department, major,
 * grade and a group of primary keys.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusNominate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * callSuper = true makes equals and hashCode also compare the inherited BonusNominate fields, so
 * two objects with the same added fields but different nominations are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusNominateVO对象", description = "奖学金提名")
public class BonusNominateVO extends BonusNominate {
	private static final long serialVersionUID = 1L;

	/**
	 * 提名明细
	 */
	private List<BonusDetail> bonusDetails;

	/**
	 * 奖学金批次
	 */
	private BonusBatchVO bonusBatch;

	/**
	 * 奖学金类型
	 */
	private BonusTypeVO bonusType;

	/**
	 * 评定学年
	 */
	@ApiModelProperty(value = "评定学年")
	private String schoolYear;

	/**
	 * deptId is already a String, so ToStringSerializer writes it unchanged as text; a null value
	 * is passed to NumNullJsonSerializer rather than written as a plain JSON null.
	 */
	@ApiModelProperty(value = "院系ID,存在辅导员跨学院带班时使用")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private String deptId;

	/**
	 * A single String, so several primary keys must be packed into this one value by the caller.
	 */
	@ApiModelProperty(value = "主键集合")
	private String ids;

	@ApiModelProperty(value = "专业ID")
	private String majorId;

	@ApiModelProperty(value = "年级ID")
	private String gradeId;

}
