/*
 * Maps rows of STUWORK_SUBSIDY_QUOTA_LEVEL, each linking a quota (quotaId) and a recognized
 * support grade to a place count and a ratio, ordered by sortNum. Unlike the tenant entities, it
 * implements Serializable directly and declares its own key. MyBatis-Plus fills that key with a
 * generated Long on insert when id is null. Because isDeleted carries @TableLogic, mapper deletes
 * only flag rows, and mapper queries skip rows that are flagged.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学工资助等级表
 *
 */
@TableName("STUWORK_SUBSIDY_QUOTA_LEVEL")
@ApiModel(value = "SubsidyLevelQuota对象", description = "学工资助等级表")
@Data
public class SubsidyQuotaLevel implements Serializable {
	/**
	 * This class implements Serializable itself rather than through a base entity, so the version
	 * id is declared here explicitly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "主键id")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

	/**
	 * 等级名额
	 */
	@ApiModelProperty(value = "等级名额")
	@TableField("LEVEL_COUNT")
	private Integer levelCount;

	/**
	 * 等级比例
	 */
	@ApiModelProperty(value = "等级比例")
	@TableField("LEVEL_RATIO")
	private Double levelRatio;

	/**
	 * 序号
	 */
	@ApiModelProperty(value = "序号")
	@TableField("SORT_NUM")
	private Integer sortNum;

	/**
	 * 是否已删除
	 */
	@TableLogic
	@ApiModelProperty(value = "是否已删除")
	@TableField(value = "is_deleted")
	private Integer isDeleted;

	/**
	 * 分配类别
	 */
	@ApiModelProperty(value = "分配类别")
	@TableField("QUOTA_CATEGORY")
	private String quotaCategory;

	/**
	 * 分配id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "分配id")
	@TableField("QUOTA_ID")
	private Long quotaId;

	/**
	 * 认定等级
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "认定等级")
	@TableField("SUPPORT_GRADE_ID")
	private Long supportGradeId;

}
