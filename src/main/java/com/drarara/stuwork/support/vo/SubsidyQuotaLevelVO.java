/*
 * Extends the SubsidyQuotaLevel entity with fields for views of a subsidy level: a query key,
 * filter lists of department and class ids, and counts and amounts already applied. Because of
 * callSuper = true, equals and hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * 资助等级表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyLevelQuotaVO对象", description = "学工资助等级表")
public class SubsidyQuotaLevelVO extends SubsidyQuotaLevel {
    /**
     * Fixes the serialized form's version number, so changing it stops older serialized copies
     * from being read back.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;
    @ApiModelProperty(value = "等级名称")
    private String levelName;
    @ApiModelProperty(value = "等级金额")
    private BigDecimal levelAmount;
    @ApiModelProperty(value = "等级已申请金额")
    private BigDecimal levelApplyAmount;
    @ApiModelProperty(value = "项目id")
    private Long itemId;
    @ApiModelProperty(value = "学院id集合")
    private List<Long> deptIdList;
    /**
     * The Long counts are written to JSON as strings by ToStringSerializer, which keeps large
     * values exact for JavaScript clients, and a null count is written by
     * BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty(value = "已申请名额")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long applyCount;
    @ApiModelProperty(value = "等级下的申请数（用于按选择的人进行上报后台做校验用）")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long levelApplyDetailCount;
	/**
	 * Class ids travel as a list, alongside deptIdList, so one view object can carry several ids
	 * at once.
	 */
	@ApiModelProperty(value = "班级ID集合")
	private List<Long> classIdList;
}
