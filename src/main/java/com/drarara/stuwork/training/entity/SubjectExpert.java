/*
 * Link row that ties one training subject to one expert through their ids, stored in
 * STUWORK_ST_SUBJECT_EXPERT under a tenant. Jackson writes both Long ids as JSON strings through
 * ToStringSerializer, which keeps large ids exact in JavaScript clients. NumNullJsonSerializer
 * handles null ids. Lombok @Data generates the accessors, and equality includes the inherited
 * base-entity fields.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 研修中心-培训专题老师 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_SUBJECT_EXPERT")
@ApiModel(value = "SubjectExpert对象", description = "研修中心-培训专题老师")
public class SubjectExpert extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 培训专题id
	 */
		@ApiModelProperty(value = "培训专题id")
		@TableField("SUBJECT_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long subjectId;
	/**
	 * 专家id
	 */
		@ApiModelProperty(value = "专家id")
		@TableField("EXPERT_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long expertId;
	/**
	 * 租户ID
	 */
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;


}
