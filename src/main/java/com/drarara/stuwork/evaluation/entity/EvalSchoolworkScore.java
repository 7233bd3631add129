/*
 * Maps one row of table STUWORK_EVAL_SCHOOLWORK_SCORE through MyBatis-Plus, recording one
 * student's academic score for a school year and term as a BigDecimal. Lombok generates the
 * accessors, and equality also compares the fields of the inherited tenant base entity.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学业成绩实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_SCHOOLWORK_SCORE")
@ApiModel(value = "EvalSchoolworkScore对象", description = "综合测评-学业成绩表")
public class EvalSchoolworkScore extends TenantBasicEntity {

    /**
     * A fixed version UID keeps already serialized instances readable while the fields stay
     * compatible, instead of relying on a UID the JVM derives from the class shape.
     */
    private static final long serialVersionUID = 1L;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@TableField(value = "STUDENT_NO")
	private String studentNo;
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
	 * 学业成绩
	 */
	@ApiModelProperty(value = "学业成绩")
	@TableField(value = "SCHOOLWORK_SCORE")
	private BigDecimal schoolworkScore;


}
