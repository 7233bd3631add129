/*
 * Extends the focus-student record with the student's number, name and phone, the department,
 * major and class ids and names, counsellor details and a date range, so one object carries the
 * joined data as an API response. The three Long ids are written to JSON as strings by Jackson's
 * ToStringSerializer, which keeps 64-bit values exact for JavaScript clients.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.EmphasisStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 重点关注学生视图对象
 *
 * @see EmphasisStudent
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EmphasisStudentVO对象", description = "EmphasisStudentVO对象")
public class EmphasisStudentVO extends EmphasisStudent {

	/**
	 * Fixed serial version, so serialized instances stay readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A separate field from studentNo below; nothing in this class copies one into the other.
	 */
	@ApiModelProperty("学号")
	private String queryKey;

	@ApiModelProperty("学号")
	private String studentNo;

	@ApiModelProperty("姓名")
	private String studentName;

	@ApiModelProperty("个人电话")
	private String personalTel;


	/**
	 * 学生院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 学生专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 学生班级id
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
	 * The counsellor's name, phone and staff number are plain strings, set and checked nowhere in
	 * this class.
	 */
	@ApiModelProperty(value = "辅导员姓名")
	private String teacherName;

	@ApiModelProperty(value = "辅导员联系电话")
	private String teacherPhone;

	@ApiModelProperty(value = "辅导员工号")
	private String teacherNo;

	/**
	 * Kept as one String, so the period's format is whatever the code that fills it writes;
	 * nothing here parses it.
	 */
	@ApiModelProperty(value = "关注时间段")
	private String dateRange;

}
