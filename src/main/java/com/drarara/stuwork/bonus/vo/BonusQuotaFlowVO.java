/*
 * Describes how one subject (a college, major or class, per its field comments) uses its quota,
 * pairing the applied count with the allocated count. Both counts are written to JSON as strings
 * through ToStringSerializer, with nulls handed to NumNullJsonSerializer. subjectId has no such
 * annotation, so it is written as a plain JSON number.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * <p>
 * 名额流程说明 VO 类
 * </p>
 *
 */
@Data
@ApiModel(value = "BonusQuotaFlowVO", description = "名额使用详情")
public class BonusQuotaFlowVO implements Serializable {
	/**
	 * Fixed serial version for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 已申请名额
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty("已申请名额")
	private Long applyCount;
	/**
	 * 分配名额
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "分配名额")
	private Long allocationQuota;

	/**
	 * 主体ID，即学院、专业 或 班级的ID
	 */
	@ApiModelProperty(value = "主体ID：即学院、专业 或 班级的ID")
	private Long subjectId;

	/**
	 * 主体名称：即学院、专业 或 班级的名称
	 */
	@ApiModelProperty(value = "主体名称：即学院、专业 或 班级的名称")
	private String subjectName;

}
