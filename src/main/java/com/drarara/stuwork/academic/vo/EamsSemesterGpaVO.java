package com.drarara.stuwork.academic.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 教务系统学期成绩表 视图实体类
 *
 */
@Data
@ToString
@ApiModel(value = "教务系统学期成绩", description = "教务系统学期成绩")
public class EamsSemesterGpaVO implements Serializable {

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String stuCode;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String stuName;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	private String semester;
	/**
	 * 学期获得学分
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学期获得学分")
	private Double semesterCreditGet;
	/**
	 * 学期不及格数
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学期不及格数")
	private Integer semesterFailedCount;
	/**
	 * 学期GPA
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学期GPA")
	private Double semesterGpa;

	/**
	 * 班级代码
	 */
	@ApiModelProperty(value = "班级代码")
	private String classCode;
	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;
	/**
	 * 班级学期排名
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "班级学期排名")
	private Integer semesterGpaRank;
	/**
	 * 总GPA
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "总GPA")
	private Double gpa;
	/**
	 * 排序
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "排序")
	private Integer sort;
	/**
	 * 必修课总数
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "必修课总数")
	private Integer requiredCourseCount;
	/**
	 * 必修课通过数
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "必修课通过数")
	private Integer requiredCoursePassedCount;
	/**
	 * 班级人数
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "班级人数")
	private Integer classCount;

}
