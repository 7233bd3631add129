/*
 * Maps one row of the STUWORK_POVERTY table through MyBatis-Plus: an application tying a student
 * to a school year, with level, score, reason, attachment and approval workflow ids. Lombok @Data
 * generates the accessors, and equality also compares the inherited tenant-entity fields.
 * studentId and povertyScore are written to JSON as strings, so a large Long id stays exact in
 * JavaScript clients, whose numbers lose precision above 2^53.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * @Description: Poverty实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_POVERTY")
@ApiModel(value = "Poverty对象", description = "贫困生")
public class Poverty extends TenantBasicEntity {

    /**
     * Fixed version id for Java serialization, used instead of one computed from the members, so
     * adding a column field does not change it by itself.
     */
    private static final long serialVersionUID = 1L;

    /**
	 * 学生id
	 */
		@ApiModelProperty(value = "学生id")
		@TableField("STUDENT_ID")
	@JsonSerialize(
		using = ToStringSerializer.class
	)
	private Long studentId;
	/**
	 * 申请学年
	 */
		@ApiModelProperty(value = "申请学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	 * 困难等级
	 */
		@ApiModelProperty(value = "困难等级")
		@TableField("POVERTY_LEVEL")
		private String povertyLevel;
	/**
	 * 困难分数
	 */
		@ApiModelProperty(value = "困难分数")
		@TableField("POVERTY_SCORE")
	@JsonSerialize(
		using = ToStringSerializer.class
	)
	private Integer povertyScore;
	/**
	 * 申请理由
	 */
		@ApiModelProperty(value = "申请理由")
		@TableField("APPLY_REASON")
		private String applyReason;
	/**
	 * 附件
	 */
		@ApiModelProperty(value = "附件")
		@TableField("APPLY_ANNEX")
		private String applyAnnex;
	/**
	 * 流程实例id
	 */
		@ApiModelProperty(value = "流程实例id")
		@TableField("FLOW_ID")
		private String flowId;
	/**
	 * 审核状态
	 */
		@ApiModelProperty(value = "审核状态")
		@TableField("APPROVAL_STATUS")
		private String approvalStatus;
	/**
	 * 流程表单id
	 */
		@ApiModelProperty(value = "流程表单id")
		@TableField("FFID")
		private String ffid;
	/**
	 * 应用id
	 */
		@ApiModelProperty(value = "应用id")
		@TableField("FID")
		private String fid;


}
