/*
 * Maps one row of STUWORK_EMPHASIS_STUDENT to a MyBatis-Plus entity. Each row links a student to a
 * counsellor (teacher id) and records the attention type and date, a situation description, the
 * measures taken, the school year and term of filing, a tracking status and an urgency. The
 * student and teacher ids are written to JSON as strings, and nulls go through
 * NumNullJsonSerializer. The attention date uses yyyy-MM-dd both in request parameters
 * (DateTimeFormat) and in JSON (JsonFormat), so any time of day is dropped.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * EmphasisStudent实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EMPHASIS_STUDENT")
@ApiModel(value = "EmphasisStudent对象", description = "EmphasisStudent对象")
public class EmphasisStudent extends BasicEntity {

	/**
	 * Fixing this at 1L keeps the Java-serialized form stable across recompiles. If it changes,
	 * instances serialized earlier are rejected on deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 辅导员id
	 */
	@ApiModelProperty(value = "辅导员id")
	@TableField(value = "TEACHER_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long teacherId;
	/**
	 * 关注类型
	 */
	@ApiModelProperty(value = "关注类型")
	@TableField(value = "ATTENTION_TYPE")
	private String attentionType;
	/**
	 * Because of exist = false, MyBatis-Plus leaves this field out of the SQL it generates for the
	 * table. It is only filled and read in memory, and it is never persisted.
	 */
	@ApiModelProperty(value = "关注类型列表")
	@TableField(exist = false)
	private String[] attentionTypeArray;
	/**
	 * 关注日期
	 */
	@ApiModelProperty(value = "关注日期")
	@TableField(value = "ATTENTION_DATE")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date attentionDate;
	/**
	 * 情况描述
	 */
	@ApiModelProperty(value = "情况描述")
	@TableField(value = "SITUATION_DESCRIPTION")
	private String situationDescription;
	/**
	 * 采取措施
	 */
	@ApiModelProperty(value = "采取措施")
	@TableField(value = "TAKE_MEASURES")
	private String takeMeasures;
	/**
	 * 建档学年
	 */
	@ApiModelProperty(value = "建档学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 建档学期
	 */
	@ApiModelProperty(value = "建档学期")
	@TableField(value = "SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 追踪状态
	 */
	@ApiModelProperty(value = "追踪状态")
	@TableField(value = "TAILING_STATUS")
	private String tailingStatus;
	/**
	 * 紧急程度
	 */
	@ApiModelProperty(value = "紧急程度")
	@TableField(value = "URGENCY_TYPE")
	private String urgencyType;
}
