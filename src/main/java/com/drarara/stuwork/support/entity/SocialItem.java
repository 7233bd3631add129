/*
 * Maps one row of STUWORK_SP_SOCIAL_ITEM, a social support item with its name, range and flags, to
 * a MyBatis-Plus entity. Its Lombok equals and hashCode include the tenant base class fields. The
 * flags for allowing applications, being enabled and having grades are String columns, so callers
 * must compare them as text, not as booleans.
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
 * SocialItem 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SP_SOCIAL_ITEM")
@ApiModel(value = "SocialItem对象", description = "社会资助项目")
public class SocialItem extends TenantBasicEntity {


	/**
	 * Fixed serialization version; change it only when previously serialized instances no longer
	 * need to be read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 资助名称
	*/
		@ApiModelProperty(value = "资助名称")
		@TableField(value = "SUPPORT_NAME")
		private String supportName;
	/**
	* 是否允许申请
	*/
		@ApiModelProperty(value = "是否允许申请")
		@TableField(value = "IS_ALLOW_APPLY")
		private String isAllowApply;
	/**
	* 资助范围
	*/
		@ApiModelProperty(value = "资助范围")
		@TableField(value = "SUPPORT_RANGE")
		private String supportRange;
	/**
	* 是否启用
	*/
		@ApiModelProperty(value = "是否启用")
		@TableField(value = "IS_ENABLE")
		private String isEnable;
	/**
	* 是否等级
	*/
		@ApiModelProperty(value = "是否等级")
		@TableField(value = "IS_GRADE")
		private String isGrade;


}
