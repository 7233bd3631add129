/*
 * Maps one row of the STUWORK_EVAL_SCORE_PG table to a graduate student's comprehensive evaluation
 * record for a given school year and term. The record holds the component scores, the total, the
 * ranking and the headcount it was ranked against, plus the student's department, major, class and
 * grade, a tenant, a data source and a link to an application record. Lombok generates the
 * accessors, and equals and hashCode take the fields of BasicEntity into account as well as those
 * declared here. Each ID field, and grade, is written to JSON as a string by ToStringSerializer,
 * so long values outside JavaScript's safe integer range keep all their digits. The entity
 * computes nothing itself: the total and the ranking are stored exactly as they are set.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * <p>描述：实体类</p>
 * <p>详细描述：
 * 综合测评成绩管理-研究生
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_SCORE_PG")
@ApiModel(value = "ScorePg对象", description = "综合测评成绩管理-研究生")
public class ScorePg extends BasicEntity {

	/**
	 * Pinning the serialization id at 1 means that adding or removing fields never changes it on
	 * its own. If a change to the fields makes old serialized instances incompatible with the new
	 * layout, raise this number by hand; otherwise those instances would still be read into the
	 * new layout.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 学生ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学生ID")
    @TableField(value = "STUDENT_ID")
    private Long studentId;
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
     * 主要课程成绩分
     */
    @ApiModelProperty(value = "主要课程成绩分")
    @TableField(value = "COURSE_SCORE")
    private BigDecimal courseScore;
    /**
     * 思想品德分
     */
    @ApiModelProperty(value = "思想品德分")
    @TableField(value = "MORAL_SCORE")
    private BigDecimal moralScore;
    /**
     * 社会工作
     */
    @ApiModelProperty(value = "社会工作")
    @TableField(value = "WORK_SCORE")
    private BigDecimal workScore;
    /**
     * 科研加分
     */
    @ApiModelProperty(value = "科研加分")
    @TableField(value = "REWARD_SCORE")
    private BigDecimal rewardScore;
    /**
     * 减分项目
     */
    @ApiModelProperty(value = "减分项目")
    @TableField(value = "DEDUCT_SCORE")
    private BigDecimal deductScore;
    /**
     * 总分
     */
    @ApiModelProperty(value = "总分")
    @TableField(value = "SCORE")
    private BigDecimal score;
    /**
     * 综合测评排名
     */
    @ApiModelProperty(value = "综合测评排名")
    @TableField(value = "EVAL_RANKING")
    private Integer evalRanking;
    /**
     * 总人数
     */
    @ApiModelProperty(value = "总人数")
    @TableField(value = "TOTAL")
    private Integer total;
    /**
     * 说明
     */
    @ApiModelProperty(value = "说明")
    @TableField(value = "REMARK")
    private String remark;
    /**
     * 数据来源
     */
    @ApiModelProperty(value = "数据来源")
    @TableField(value = "DATA_SOURCE")
    private String dataSource;
    /**
     * 上报ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "上报ID")
    @TableField(value = "APPLY_ID")
    private Long applyId;
     /**
     * 租户ID
     */
    @ApiModelProperty(value = "租户ID")
    @TableField(value = "TENANT_ID")
    private String tenantId;
    /**
     * 院系id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "院系id")
    @TableField(value = "DEPT_ID")
    private Long deptId;
    /**
     * 专业id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "专业id")
    @TableField(value = "MAJOR_ID")
    private Long majorId;
    /**
     * 班级id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "班级id")
    @TableField(value = "CLASS_ID")
    private Long classId;
    /**
     * 所属年级
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "所属年级")
    @TableField(value = "GRADE")
    private Integer grade;

}
