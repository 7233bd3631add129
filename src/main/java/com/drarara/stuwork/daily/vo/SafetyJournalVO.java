/*
 * Extends the safety journal entity with student details, department, major and class ids and
 * names, counsellor contact data, an attention type held both as one string and as an array, and
 * the measures taken. Lombok generates accessors, and equality also compares the inherited entity
 * fields. The three Long ids go to JSON as strings through ToStringSerializer, so ids above 2^53
 * stay exact for JavaScript clients. Null ids are written by NumNullJsonSerializer rather than by
 * Jackson's default null handling.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.SafetyJournal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SafetyJournalVO对象", description = "SafetyJournalVO对象")
public class SafetyJournalVO extends SafetyJournal {
	/**
	 * Fixed serial version for Java serialization; changing it makes forms serialized under the
	 * old value fail to deserialize, so keep it unless the layout change is meant to break
	 * compatibility.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询字段
	 */
	@ApiModelProperty(value = "快捷查询字段")
	private String queryKey;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 个人电话
	 */
	@ApiModelProperty(value = "个人电话")
	private String personalTel;
	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;
	/**
	 * 辅导员姓名
	 */
	@ApiModelProperty(value = "辅导员姓名")
	private String teacherName;
	/**
	 * 辅导员联系电话
	 */
	@ApiModelProperty(value = "辅导员联系电话")
	private String teacherPhone;
	/**
	 * 关注类型列表
	 */
	@ApiModelProperty(value = "关注类型列表")
	private String [] attentionTypeArray;
	/**
	 * 关注类型
	 */
	@ApiModelProperty(value = "关注类型")
	private String attentionType;
	/**
	 * 采取措施
	 */
	@ApiModelProperty(value = "采取措施")
	private String takeMeasures;



}
