/*
 * Maps one row of the STUWORK_BONUS_BRIEF table to a tenant-scoped entity holding a brief's name,
 * year and push status, all as strings. The status codes follow the API description: "0" pending,
 * "1" published and withdrawable.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 奖励工作简报
 */
@Data
@TableName("STUWORK_BONUS_BRIEF")
@ApiModel(value = "BonusBrief对象", description = "奖励工作简报表")
@EqualsAndHashCode(callSuper = true)
public class BonusBrief extends TenantBasicEntity {

	/**
	 * A fixed version ID, so changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 奖励简报名称
	 */
	@ApiModelProperty(value = "奖励简报名称")
	@TableField("BONUS_BRIEF_NAME")
	private String bonusBriefName;

	/**
	 * 年度
	 */
	@ApiModelProperty(value = "年度")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 发布状态
	 */
	@ApiModelProperty(value = "发布状态(0待发布1已发布可撤回)")
	@TableField("PUSH_STATUS")
	private String pushStatus;


}
