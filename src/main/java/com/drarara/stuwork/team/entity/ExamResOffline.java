/*
 * Holds an exam result that was imported offline into STUWORK_TEAM_EXAM_RES_OFFLINE, keyed by
 * school year, term and teacher, with the exam type, post and result all kept as strings. Its
 * remaining columns are inherited from BasicEntity. Because of @EqualsAndHashCode(callSuper =
 * true), the inherited fields count toward equality and the hash.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 学工队伍考核结果_线下导入 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_EXAM_RES_OFFLINE")
@ApiModel(value = "ExamResOffline对象", description = "学工队伍考核结果_线下导入")
public class ExamResOffline extends BasicEntity {

	/**
	 * Keeping this value constant keeps serialized instances readable after the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    @TableField("SCHOOL_YEAR")
	private String schoolYear;
    /**
     * 学期
     */
    @ApiModelProperty(value = "学期")
    @TableField("SCHOOL_TERM")
	private String schoolTerm;
    /**
     * 教工ID
     */
    @ApiModelProperty(value = "教工ID")
    @TableField("TEACHER_ID")
	private Long teacherId;
    /**
     * 考核方式
     */
    @ApiModelProperty(value = "考核方式")
    @TableField("EXAM_TYPE")
	private String examType;
    /**
     * 考核岗位
     */
    @ApiModelProperty(value = "考核岗位")
    @TableField("EXAM_POST")
	private String examPost;
    /**
     * 考核结果
     */
    @ApiModelProperty(value = "考核结果")
    @TableField("EXAM_RESULT")
	private String examResult;
    /**
     * 租户ID
     */
    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
	private String tenantId;


}
