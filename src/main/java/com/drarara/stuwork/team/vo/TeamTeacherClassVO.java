/*
 * Carries one assessment-object class record to and from the API, adding to the inherited
 * TeamTeacherClass fields the names of the class, major, grade and department, the assessing and
 * assessed teachers' details, and the score with its time. Lombok @Data generates the accessors,
 * and equality and hash code also take in the parent's fields. The two Long ids are written to
 * JSON as strings, and each has its own serializer for null values. The score time uses one
 * pattern for both request binding and JSON output.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.team.entity.TeamTeacherClass;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 考核对象班级表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeamTeacherClassVO对象", description = "考核对象班级表")
public class TeamTeacherClassVO extends TeamTeacherClass {
	/**
	 * Pins the serialization version so Java serialization does not fall back to a computed one
	 * that would change whenever fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Free-text search keyword from the client. The deptId and majorId fields below are sent as
	 * strings, so JavaScript clients keep 64-bit ids exact instead of rounding them to doubles.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 学院id
	 */
	@ApiModelProperty(value = "所属单位")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;
	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;

	/**
	 * 受评人id集合
	 */
	@ApiModelProperty(value = "受评人id集合")
	private String teacherIds;
	/**
	 * 参评班级id集合
	 */
	@ApiModelProperty(value = "参评班级id集合")
	private String classIds;
	/**
	 * 参评教师id集合
	 */
	@ApiModelProperty(value = "参评教师id集合")
	private String assessmentTeacherIds;
	/**
	 * 参评人员姓名
	 */
	@ApiModelProperty(value = "参评人员姓名")
	private String assessmentTeacherName;
	/**
	 * 参评人员工号
	 */
	@ApiModelProperty(value = "参评人员工号")
	private String assessmentTeacherNo;
	/**
	 * 参评人员性别
	 */
	@ApiModelProperty(value = "参评人员性别")
	private String assessmentSex;
	/**
	 * 参评人员当前任职情况
	 */
	@ApiModelProperty(value = "参评人员当前任职情况")
	private String assessmentJobType;
	/**
	 * 被参评人员姓名
	 */
	@ApiModelProperty(value = "被参评人员姓名")
	private String teacherName;
	/**
	 * 被参评人员工号
	 */
	@ApiModelProperty(value = "被参评人员工号")
	private String teacherNo;
	/**
	 * 被参评人员性别
	 */
	@ApiModelProperty(value = "被参评人员性别")
	private String sex;
	/**
	 * 被参评人员当前任职情况
	 */
	@ApiModelProperty(value = "被参评人员当前任职情况")
	private String jobType;

	/**
	 * 评分时间
	 */
	@ApiModelProperty(value = "评分时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date appriseTime;
	/**
	 * 评分结果
	 */
	@ApiModelProperty(value = "评分结果")
	private Integer totalScore;

}
