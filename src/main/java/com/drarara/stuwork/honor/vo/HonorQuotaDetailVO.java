/*
 * Extends the quota detail entity with view fields, a department id list, quota id and department
 * name. Jackson writes quotaId as a string, with nulls passed to a separate serializer, and
 * Lombok's equals/hashCode include the parent's fields.
 */
package com.drarara.stuwork.honor.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 荣誉称号名额分配详情视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorQuotaDetailVO对象", description = "荣誉称号名额分配详情")
public class HonorQuotaDetailVO extends HonorQuotaDetail {
	private static final long serialVersionUID = 1L;

	/**
	 * A list of department ids, held apart from the single deptName below. Nothing in this class
	 * keeps the two in step.
	 */
	@ApiModelProperty(value = "院系id集合")
	private List<Long> deptIdList;

	/**
	 * 分配id
	 */
	@ApiModelProperty(value = "分配id")
	@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long quotaId;

	@ApiModelProperty(value = "学院")
	private String deptName;
}
