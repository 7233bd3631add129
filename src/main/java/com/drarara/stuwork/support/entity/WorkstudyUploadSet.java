/*
 * Maps rows of STUWORK_WORKSTUDY_UPLOAD_SET through MyBatis-Plus, each row holding a maximum wage
 * amount for one school year, term and tenant. Lombok generates the accessors, and its
 * equals/hashCode also compare the fields inherited from BasicEntity.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 上报金额设置表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_UPLOAD_SET")
@ApiModel(value = "WorkstudyUploadSet对象", description = "上报金额设置表")
public class WorkstudyUploadSet extends BasicEntity {

	/**
	 * Fixed at 1L, so objects serialized earlier can still be read after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 生效学年
	 */
		@ApiModelProperty(value = "生效学年")
		@TableField(value = "SCHOOL_YEAR")
		private String schoolYear;
	/**
	 * 生效学期
	 */
		@ApiModelProperty(value = "生效学期")
		@TableField(value = "SCHOOL_TERM")
		private String schoolTerm;
	/**
	 * 最高金额
	 */
		@ApiModelProperty(value = "最高金额")
		@TableField(value = "MAX_WAGES")
		private Double maxWages;
		/**
	 * 租户ID
	 */
		@ApiModelProperty(value = "租户ID")
		@TableField(value = "TENANT_ID")
		private String tenantId;

}
