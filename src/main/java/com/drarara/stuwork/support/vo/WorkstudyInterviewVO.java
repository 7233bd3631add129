/*
 * Carries one interview record together with extra fields for display and for querying. Display
 * fields include the student's number, name, college, major and class, plus the post and hiring
 * unit. Query fields include a free search key, single and list forms of names and student
 * numbers, a start and end time, results and ids. Lombok's @Data generates the accessors, and
 * equality includes the inherited interview fields. The Long ids are written to JSON as strings
 * through ToStringSerializer. Null postId and studentId go through NumNullJsonSerializer, and a
 * null postDept goes through BaseDataNullJsonSerializer. interviewResults and ids are each a
 * single comma-joined string; interviewResultList holds the results as a list.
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
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyInterviewVO对象", description = "面试")
public class WorkstudyInterviewVO extends WorkstudyInterview {
	/**
	 * Java serialization compares this value when reading a stored instance back, so changing it
	 * makes instances serialized earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 查询key
	 */
	@ApiModelProperty(value = "查询")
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
	 * 岗位
	 */
	@ApiModelProperty(value = "岗位")
	private String postName;
	/**
	 * 用人单位
	 */
	@ApiModelProperty(value = "用人单位")
	private String postDeptName;
	/**
	 * 岗位id
	 */
	@ApiModelProperty(value = "岗位id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long postId;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String queryName;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * 姓名集合
	 */
	@ApiModelProperty(value = "姓名集合")
	private List<String> nameList;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String queryNo;
	/**
	 * 学号集合
	 */
	@ApiModelProperty(value = "学号集合")
	private List<String> noList;
	/**
	 * 查询开始时间
	 */
	@ApiModelProperty(value = "查询开始时间")
	private String startTime;
	/**
	 * 查询结束时间
	 */
	@ApiModelProperty(value = "查询结束时间")
	private String endTime;
	/**
	 * 照片
	 */
	@ApiModelProperty(value = "照片")
	private String photo;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	/**
	 * 用工部门id
	 */
	@ApiModelProperty(value = "用工部门id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long postDept;
	/**
	 * 面试结果集合(逗号拼接)
	 */
	@ApiModelProperty(value = "面试结果集合(逗号拼接)")
	private String interviewResults;
	/** 面试结果集合 */
	@ApiModelProperty(value = "面试结果集合")
	private List<String> interviewResultList;
	/**
	 * 面试数据id集合，多个用逗号拼接
	 */
	@ApiModelProperty(value = "面试数据id集合，多个用逗号拼接")
	private String ids;
}
