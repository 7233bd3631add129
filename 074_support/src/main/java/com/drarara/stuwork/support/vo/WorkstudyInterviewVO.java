/*
 * Carries one interview record to and from the API. It inherits the WorkstudyInterview columns and
 * adds the student's and the post's display details, plus search inputs such as names, numbers, a
 * time range and result filters. Lombok generates the accessors, and equals and hashCode also
 * compare the inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.WorkstudyInterview;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 面试 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyInterviewVO对象", description = "面试")
public class WorkstudyInterviewVO extends WorkstudyInterview {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "查询")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * 这个面试对应的岗位名称
	 */
	@ApiModelProperty(value = "岗位")
	private String postName;

	/**
	 * 这个面试对应的用人单位
	 */
	@ApiModelProperty(value = "用人单位")
	private String postDeptName;

	/**
	 * Written to JSON as a string, so JavaScript clients keep every digit of a 64-bit id; a null
	 * value goes through NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "岗位id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long postId;

	/**
	 * Serialized the same way as postId.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "姓名")
	private String queryName;

	@ApiModelProperty(value = "性别")
	private String sex;


	/**
	 * Holds several names at once, alongside the single queryName.
	 */
	@ApiModelProperty(value = "姓名集合")
	private List<String> nameList;

	@ApiModelProperty(value = "学号")
	private String queryNo;


	/**
	 * Holds several student numbers at once, alongside the single queryNo.
	 */
	@ApiModelProperty(value = "学号集合")
	private List<String> noList;

	/**
	 * The range bounds are plain strings with no date pattern, so their format is whatever the
	 * caller sends.
	 */
	@ApiModelProperty(value = "查询开始时间")
	private String startTime;

	@ApiModelProperty(value = "查询结束时间")
	private String endTime;


	@ApiModelProperty(value = "照片")
	private String photo;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * Written as a string like postId, but a null goes through BaseDataNullJsonSerializer rather
	 * than NumNullJsonSerializer.
	 */
	@ApiModelProperty(value = "用工部门id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long postDept;

	/**
	 * 逗号拼接的字符串
	 */
	@ApiModelProperty(value = "面试结果集合(逗号拼接)")
	private String interviewResults;

	/**
	 * 实际的集合
	 */
	@ApiModelProperty(value = "面试结果集合")
	private List<String> interviewResultList;

	@ApiModelProperty(value = "面试数据id集合，多个用逗号拼接")
	private String ids;

	@ApiModelProperty(value = "学生联系方式")
	private String stuPhone;

}
