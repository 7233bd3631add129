/*
 * Maps one row of STUWORK_SUPPORT_BRIEF through MyBatis-Plus, with each field bound by @TableField
 * to its named column and tenant fields inherited from TenantBasicEntity. Lombok @Data generates
 * the accessors, and callSuper makes equals and hashCode compare the inherited fields too.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * SupportBrief 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUPPORT_BRIEF")
@ApiModel(value = "SupportBrief对象", description = "资助工作简报表")
public class SupportBrief extends TenantBasicEntity {

	/**
	 * Fixed at 1 so Java serialization keeps accepting previously written instances. Change it
	 * only when the serialized form stops being compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 资助简报名称
	 */
		@ApiModelProperty(value = "资助简报名称")
		@TableField("SUPPORT_BRIEF_NAME")
		private String supportBriefName;
	/**
	 * 年度
	 */
		@ApiModelProperty(value = "年度")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	 * 发布状态(0待发布1已发布可撤回)
	 */
		@ApiModelProperty(value = "发布状态(0待发布1已发布可撤回)")
		@TableField("PUSH_STATUS")
		private String pushStatus;

}
