/*
 * A MyBatis-Plus entity mapping one row of STUWORK_EVAL_RANK_SCORE. Each row holds one student's
 * grade-exam result for a school year and term: a total, part scores, an admission ticket number
 * and a data source label. It is tenant-scoped through TenantBasicEntity, and Lombok equality also
 * compares the superclass fields. The examDay field carries the same yyyy-MM-dd pattern for Spring
 * form/parameter binding and for Jackson JSON, so query parameters and JSON bodies both use
 * date-only text. The scores are BigDecimal, so decimal marks are stored without binary rounding.
 * No field overrides the update strategy, so the MyBatis-Plus default applies to each column.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 等级考试成绩表实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_RANK_SCORE")
@ApiModel(value = "RankScore对象", description = "综合测评-等级考试成绩表(某校)")
public class RankScore extends TenantBasicEntity {

	/**
	 * This is the fixed serialization version, and altering it makes instances serialized earlier
	 * unreadable.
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
	 * 等级考试名称
	 */
	@ApiModelProperty(value = "等级考试名称")
	@TableField(value = "RANK_EXAM_NAME")
	private String rankExamName;
	/**
	 * 考试日期
	 */
	@ApiModelProperty(value = "考试日期")
	@TableField(value = "EXAM_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date examDay;
	/**
	 * 成绩
	 */
	@ApiModelProperty(value = "成绩")
	@TableField(value = "SCORE")
	private BigDecimal score;
	/**
	 * 听力成绩
	 */
	@ApiModelProperty(value = "听力成绩")
	@TableField(value = "LISTEN_SCORE")
	private BigDecimal listenScore;
	/**
	 * 阅读成绩
	 */
	@ApiModelProperty(value = "阅读成绩")
	@TableField(value = "READ_SCORE")
	private BigDecimal readScore;
	/**
	 * 写作成绩
	 */
	@ApiModelProperty(value = "写作成绩")
	@TableField(value = "WRITE_SCORE")
	private BigDecimal writeScore;
	/**
	 * 综合成绩
	 */
	@ApiModelProperty(value = "综合成绩")
	@TableField(value = "OVERALL_SCORE")
	private BigDecimal overallScore;
	/**
	 * 准考证号
	 */
	@ApiModelProperty(value = "准考证号")
	@TableField(value = "EXAM_CARD_NUMBER")
	private String examCardNumber;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;
	/**
	 * 数据来源
	 */
	@ApiModelProperty(value = "数据来源")
	@TableField(value = "DATA_SOURCES")
	private String dataSources;

}
