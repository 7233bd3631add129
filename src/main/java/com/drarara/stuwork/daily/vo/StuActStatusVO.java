/*
 * Extends the student status entity with the student's profile, organisation and filter fields, so
 * one object can carry both request filters and display rows. The filter fields are queryKey,
 * studentIds, studentIdList and updateStatus. Lombok generates accessors, and equals and hashCode
 * also compare the inherited entity fields. The Long id fields deptId, majorId, classId and campus
 * are written to JSON as strings by Jackson's ToStringSerializer. This keeps large ids exact in
 * JavaScript, where a value such as 9007199254740993 would otherwise round to 9007199254740992.
 * Null ids are written by BaseDataNullJsonSerializer instead.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.daily.entity.StuActStatus;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 学生在校动态视图对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuActStatus对象", description = "学生实际在校状态表")
public class StuActStatusVO extends StuActStatus {
	/**
	 * Pinned serialization version id: if this class is serialized through its parent, adding or
	 * removing fields here keeps the same id, so previously serialized instances can still be
	 * read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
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
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 学院ID
	 */
	@ApiModelProperty(value = "学院ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 专业ID
	 */
	@ApiModelProperty(value = "专业ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	/**
	 * 班级ID
	 */
	@ApiModelProperty(value = "班级ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;

	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;

	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;

	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nation;

	/**
	 * 生源地
	 */
	@ApiModelProperty(value = "生源地")
	private String originPlace;

	/**
	 * 学生状态
	 */
	@ApiModelProperty(value = "学生状态")
	private String status;

	/**
	 * 是否在籍
	 */
	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;

	/**
	 * 学生类别
	 */
	@ApiModelProperty(value = "学生类别")
	private String studentType;

	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 所属校区
	 */
	@ApiModelProperty(value = "所属校区")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long campus;

	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	/**
	 * 多个学生Id
	 */
	@ApiModelProperty(value = "多个学生Id")
	private String studentIds;
	/**
	 * 学生Id集合
	 */
	@ApiModelProperty(value = "学生Id集合")
	private List<Long> studentIdList;

	/**
	 * 维护状态
	 */
	@ApiModelProperty(value = "维护状态")
    private String updateStatus;

}
