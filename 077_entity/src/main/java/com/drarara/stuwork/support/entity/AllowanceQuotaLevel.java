/*
 * Maps one row of STUWORK_ALLOWANCE_QUOTA_LEVEL, which ties a quota to an allowance grade and
 * holds the planned count, actual count and ratio for that pair. Lombok @Data generates getters,
 * setters, equals and hashCode over every field declared here. MyBatis-Plus fills a null id on
 * insert (ASSIGN_ID). The three Long ids go to JSON as strings, which keeps JavaScript clients
 * from losing precision above 2^53, and the named null serializers write their nulls. Because
 * isDeleted carries @TableLogic, MyBatis-Plus deletes set that flag instead of removing the row,
 * and its generated queries skip flagged rows.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 分配与等级关系表实体类
 *
 *
 */
@Data
@TableName("STUWORK_ALLOWANCE_QUOTA_LEVEL")
@ApiModel(value = "AllowanceQuotaLevel对象", description = "困难补助等级分配表")
public class AllowanceQuotaLevel implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay compatible across builds. Changing it makes data
     * serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键id
     */
	@TableId(value = "id",type = IdType.ASSIGN_ID)
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "主键id")
    private Long id;

	/**
	 * 分配ID
	 */
	@ApiModelProperty(value = "分配ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField(value = "QUOTA_ID")
	private Long quotaId;

	/**
	 * 等级ID
	 */
	@ApiModelProperty(value = "等级ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField(value = "ALLOWANCE_GRADE_ID")
	private Long allowanceGradeId;

	/**
	 * 计划名额
	 */
	@ApiModelProperty(value = "计划名额")
	@TableField(value = "PLAN_COUNT")
	private BigDecimal planCount;

	/**
	 * 实际名额
	 */
	@ApiModelProperty(value = "实际名额")
	@TableField(value = "ACTUAL_COUNT")
	private BigDecimal actualCount;

	/**
	 * 等级比例（不含百分号）
	 */
	@ApiModelProperty(value = "等级比例（不含百分号）")
	@TableField(value = "LEVEL_RATIO")
	private BigDecimal levelRatio;

	/**
	 * 分配类别
	 */
	@ApiModelProperty(value = "分配类别")
	@TableField(value = "QUOTA_CATEGORY")
	private String quotaCategory;

	/**
	 * 是否已删除
	 */
	@TableLogic
	@ApiModelProperty(value = "是否已删除")
	@TableField(value = "is_deleted")
	private Integer isDeleted;

}
