/*
 * Records a data-report template in STUWORK_DATA_REPORT_TEMPLATE by the module it belongs to and
 * its name, with tenant and base columns inherited from TenantBasicEntity.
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
 * 数据上报模板管理实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DATA_REPORT_TEMPLATE")
@ApiModel(value = "DataReportTemplate对象", description = "数据上报模板管理")
public class DataReportTemplate extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The module is held in the TEMPLATE_TYPE column, so the field name and its meaning differ.
	 */
	@ApiModelProperty(value = "所属模块")
	@TableField("TEMPLATE_TYPE")
	private String templateType;

	@ApiModelProperty(value = "模板名称")
	@TableField("TEMPLATE_NAME")
	private String templateName;
}
