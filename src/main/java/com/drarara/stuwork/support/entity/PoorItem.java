/*
 * Maps a hardship support item in STUWORK_SP_POOR_ITEM: its name, the nation, province and school
 * ranges it covers, a type code and switches for applying, grading and enabling. Each switch is
 * stored as a String column, not a boolean, so callers compare the stored text. The class also
 * declares its own tenantId mapped to TENANT_ID alongside the tenant base class.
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
 * @Description: PoorItem实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SP_POOR_ITEM")
@ApiModel(value = "PoorItem对象", description = "困难补助项目")
public class PoorItem extends TenantBasicEntity {

    /**
     * Fixed serialization version id, kept constant when columns are added.
     */
    private static final long serialVersionUID = 1L;

    /**
	 * 补助名称
	 */
		@ApiModelProperty(value = "补助名称")
		@TableField("SUPPORT_NAME")
		private String supportName;
	/**
	 * 补助民族范围
	 */
		@ApiModelProperty(value = "补助民族范围")
		@TableField("SUPPORT_NATION_RANGE")
		private String supportNationRange;
	/**
	 * 补助省份范围
	 */
		@ApiModelProperty(value = "补助省份范围")
		@TableField("SUPPORT_PROVINCE_RANGE")
		private String supportProvinceRange;
	/**
	 * 补助学校范围
	 */
		@ApiModelProperty(value = "补助学校范围")
		@TableField("SUPPORT_SCHOOL_RANGE")
		private String supportSchoolRange;
	/**
	 * 补助类型CODE
	 */
		@ApiModelProperty(value = "补助类型CODE")
		@TableField("SUPPORT_TYPE_CODE")
		private String supportTypeCode;
	/**
	 * 是否可申请
	 */
		@ApiModelProperty(value = "是否可申请")
		@TableField("IS_ALLOW_APPLY")
		private String isAllowApply;
	/**
	 * 是否设置分级
	 */
		@ApiModelProperty(value = "是否设置分级")
		@TableField("IS_GRADE")
		private String isGrade;
	/**
	 * 是否启用
	 */
		@ApiModelProperty(value = "是否启用")
		@TableField("IS_ENABLE")
		private String isEnable;
	/**
	 * 租户ID
	 */
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;


}
