/*
 * Maps the evaluation batch table using only the inherited tenant base columns, without declaring
 * any fields of its own.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 综合测评-批次 实体类
 */
@TableName("STUWORK_EVAL_BATCH")
@ApiModel(value = "Batch对象", description = "综合测评-批次")
public class Batch extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

}
