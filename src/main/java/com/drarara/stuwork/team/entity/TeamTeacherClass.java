/*
 * Maps one row of STUWORK_TEAM_TEACHER_CLASS through MyBatis-Plus, tying a batch, an assessed
 * person, a class and a participating teacher to an assessment method, a tenant and a completion
 * flag. Each Long ID is written to JSON as a string, so JavaScript clients keep IDs above 2^53
 * exact, and null IDs go through NumNullJsonSerializer. Lombok builds accessors and an
 * equals/hashCode that also compares the fields inherited from BasicEntity.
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
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 考核对象班级表实体类
 *
 */
@Data
@TableName("STUWORK_TEAM_TEACHER_CLASS")
@ApiModel(value = "TeamTeacherClass对象", description = "考核对象班级表")
@EqualsAndHashCode(callSuper = true)
public class TeamTeacherClass extends BasicEntity {
	/**
	 * Java serialization checks this fixed ID when reading an instance back, so changing it makes
	 * previously serialized objects fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 批次ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "批次ID")
	@TableField("BATCH_ID")
	private Long batchId;
	/**
	 * 受评人ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "受评人ID")
	@TableField("TEACHER_ID")
	private Long teacherId;
	/**
	 * 班级ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "班级ID")
	@TableField("CLASS_ID")
	private Long classId;
	/**
	 * 考核方式
	 */
	@ApiModelProperty(value = "考核方式")
	@TableField("ASSESSMENT_METHOD")
	private String assessmentMethod;
	/**
	 * 参评教师ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "参评教师ID")
	@TableField("ASSESSMENT_TEACHER_ID")
	private Long assessmentTeacherId;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;

	/**
	 * 考评标识
	 */
	@ApiModelProperty(value = "考评标识")
	@TableField("ASSESSMENT_DONE_FLAG")
	private String assessmentDoneFlag;
}
