/*
 * Maps one STUWORK_TEAM_DEPT_GRADE row, which ties a batch and a department to a training level
 * and a set of grades. It extends BasicEntity, not the tenant variant that StuCadre uses.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 学工队伍考核参评学院培养层次年级 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_DEPT_GRADE")
@ApiModel(value = "TeamDeptGrade对象", description = "学工队伍考核参评学院培养层次年级")
public class TeamDeptGrade extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string, like deptId, so long ids keep full precision in browsers.
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("BATCH_ID")
	private Long batchId;

	@ApiModelProperty(value = "学院id")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("DEPT_ID")
	private Long deptId;

	@ApiModelProperty(value = "培养层次")
	@TableField("TRAINING_LEVEL")
	private String trainingLevel;

	/**
	 * Several grades share this one text column. The entity stores the joined string as it is and
	 * never splits it.
	 */
	@ApiModelProperty(value = "年级（多个以逗号分隔）")
	@TableField("GRADE")
	private String grade;
}
