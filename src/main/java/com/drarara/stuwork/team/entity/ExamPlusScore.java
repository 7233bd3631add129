/*
 * Maps one row of STUWORK_TEAM_EXAM_PLUS_SCORE: an extra score with a category and a whole-number
 * value, given to one teacher for a school year and term, in addition to the BasicEntity columns.
 * The tenant ID is declared and mapped directly in this class. The teacher ID is written to JSON
 * as a string, and equality includes the inherited fields.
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
 * 学工队伍考核附加分实体
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_EXAM_PLUS_SCORE")
@ApiModel(value = "ExamPlusScore对象", description = "学工队伍考核附加分")
public class ExamPlusScore extends BasicEntity {

	/**
	 * The value is fixed so that serialized copies still deserialize after field changes. Changing
	 * it breaks copies serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

    /**
	* 学年
	*/
	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

	/**
	* 学期
	*/
	@ApiModelProperty(value = "学期")
	@TableField(value = "SCHOOL_TERM")
	private String schoolTerm;

    /**
	* 教工ID
	*/
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "教工ID")
	@TableField(value = "TEACHER_ID")
	private Long teacherId;

    /**
	* 附加分类别
	*/
	@ApiModelProperty(value = "附加分类别")
	@TableField(value = "SCORE_CATEGORY")
	private String scoreCategory;

    /**
	* 附加分值
	*/
	@ApiModelProperty(value = "附加分值")
	@TableField(value = "SCORE_VALUE")
	private Integer scoreValue;

    /**
	* 租户ID
	*/
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;


}
