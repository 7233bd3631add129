/*
 * Maps one row of STUWORK_WORKSTUDY_BASE_PROP as a generic per-tenant setting. The code names the
 * setting, the name labels it and the value carries it, together with free-text detail and
 * description. Every column is a String, so numeric or flag-like settings must be parsed by
 * whoever reads propValue.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Lombok generates the accessors and the no-argument constructor. The generated equals and
 * hashCode include the BasicEntity fields.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_BASE_PROP")
@ApiModel(value = "WorkstudyBaseProp对象", description = "勤工助学基础配置")
public class WorkstudyBaseProp extends BasicEntity {

	/**
	 * Fixed at 1, so adding or removing columns here leaves the serial version unchanged.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 租户ID
     */
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
    private String tenantId;
    /**
     * 属性编码
     */
		@ApiModelProperty(value = "属性编码")
		@TableField("PROP_CODE")
		private String propCode;
    /**
     * 属性名称
     */
		@ApiModelProperty(value = "属性名称")
		@TableField("PROP_NAME")
		private String propName;
    /**
     * 属性值
     */
		@ApiModelProperty(value = "属性值")
		@TableField("PROP_VALUE")
		private String propValue;
    /**
     * 详情
     */
		@ApiModelProperty(value = "详情")
		@TableField("PROP_DETAIL")
		private String propDetail;
    /**
     * 描述
     */
		@ApiModelProperty(value = "描述")
		@TableField("PROP_DESC")
		private String propDesc;

}
