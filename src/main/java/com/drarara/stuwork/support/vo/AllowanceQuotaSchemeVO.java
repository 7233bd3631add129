/*
 * Wraps an allowance quota scheme entity with its related lists: quota details, levels as plain
 * entities and as VOs, and college ids. It also carries an allocation mode, a grade flag, a
 * participant limit and the amount and count already applied. Lombok's equality covers the
 * inherited scheme fields and every list here.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;
import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * 功能描述: 困难补助名额分配方案VO对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceQuotaSchemeVO对象", description = "困难补助名额分配方案")
public class AllowanceQuotaSchemeVO extends AllowanceQuotaScheme {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    @ApiModelProperty(value = "名额分配列表")
    private List<AllowanceQuotaDetailVO> allowanceQuotaDetailList;

    @ApiModelProperty(value = "补助等级列表")
    private List<AllowanceQuotaLevel> allowanceQuotaLevelList;

    /**
     * Kept apart from allowanceQuotaLevelList, which holds plain entities; this list holds the VO
     * subtype that also carries itemId, levelName and sortNum.
     */
    @ApiModelProperty(value = "补助等级列表(查询用)")
    private List<AllowanceQuotaLevelVO> allowanceQuotaLevelVOList;

    @ApiModelProperty(value = "学院id列表")
    private List<Long> deptIdList;

    @ApiModelProperty(value = "名额分配方式")
    private String quotaAllocationMode;

    @ApiModelProperty(value = "是否等级")
    private String isGrade;

    @ApiModelProperty(value = "限定名额参与学生数量")
    private Integer limitTotalCount;

    /**
     * BigDecimal keeps amounts exact in decimal, so sums such as 0.1 + 0.2 do not pick up the
     * rounding error a double would add.
     */
    @ApiModelProperty(value = "已申请金额")
    private BigDecimal applyAmount;

    @ApiModelProperty(value = "已申请人数")
    private Integer applyCount;
}
