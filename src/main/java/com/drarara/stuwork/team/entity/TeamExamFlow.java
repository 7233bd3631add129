/*
 * Maps one row of STUWORK_TEAM_EXAM_FLOW, a named staff assessment flow with detail text and an
 * enable flag, and binds each field to an explicit upper-case column. Equality also compares the
 * inherited base-entity fields because callSuper is true.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * (TeamExamFlow)实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_EXAM_FLOW")
@ApiModel(value = "TeamExamFlow对象", description = "学工队伍考核流程")
public class TeamExamFlow extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "流程名称")
	@TableField("FLOW_NAME")
	private String flowName;

	@ApiModelProperty(value = "流程详情")
	@TableField("FLOW_DETAIL")
	private String flowDetail;

	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private String isEnable;


}
