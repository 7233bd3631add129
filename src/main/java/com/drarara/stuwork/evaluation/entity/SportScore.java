/*
 * Maps one row of table STUWORK_EVAL_SPORT_SCORE through MyBatis-Plus, recording one student's
 * physical-test score for a school year and term as a BigDecimal. It has the same key fields as
 * the academic score entity, and Lombok supplies accessors and equality that include the inherited
 * fields.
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
 * 体测成绩实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_SPORT_SCORE")
@ApiModel(value = "SportScore对象", description = "综合测评-体测成绩表")
public class SportScore extends TenantBasicEntity {

    /**
     * The explicit UID stops the JVM from computing a different one when the class is recompiled.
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
	 * 体测成绩
	 */
	@ApiModelProperty(value = "体测成绩")
	@TableField(value = "SPORT_SCORE")
	private BigDecimal sportScore;


}
