/*
 * Extends a quota-allocation detail with what the allocation screens send and show: a department
 * name, a department id list, the owning item id and a grade flag. It also holds the level rows in
 * two forms, plain entities for submission and VOs for display. Lombok adds the accessors, plus an
 * equals and hashCode that cover the parent fields.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难补助名额分配明细视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceQuotaDetailVO对象", description = "困难补助名额分配明细")
public class AllowanceQuotaDetailVO extends AllowanceQuotaDetail {
	private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

	@ApiModelProperty(value = "学院名称")
	private String deptName;

	/**
	 * The submitted and displayed level lists are separate fields, and filling one never fills the
	 * other. A caller that reads both must set both.
	 */
	@ApiModelProperty(value = "分配等级列表(用于提交)")
	private List<AllowanceQuotaLevel> allowanceQuotaLevelList;
	@ApiModelProperty(value = "分配等级列表")
	private List<AllowanceQuotaLevelVO> allowanceQuotaLevelVOList;
	@ApiModelProperty(value = "学院id列表")
	private List<Long> deptIdList;
	@ApiModelProperty(value = "项目id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long itemId;
	@ApiModelProperty(value = "是否等级")
	private String isGrade;
}
