/*
 * Adds student profile fields (number, name, college, major and class ids, grade, birth and
 * enrollment dates, contact data, enlistment period) and a quick-search keyword to the inherited
 * EnlistStudent record. Lombok generates accessors, and equals/hashCode also cover the inherited
 * fields. The three ids and grade go to JSON as strings through ToStringSerializer, so a deptId of
 * 12 is written as "12", which keeps 64-bit ids exact for JSON clients whose numbers lose
 * precision past 2^53. Null values are left to BaseDataNullJsonSerializer. Birthday and enrollment
 * date are read from request parameters and written to JSON with the same yyyy-MM-dd pattern,
 * while the enlistment start and end days are plain strings that pass through as given.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.EnlistStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 入伍学生管理 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EnlistStudentVO对象", description = "入伍学生管理")
public class EnlistStudentVO extends EnlistStudent {
	/**
	 * Explicit serialization version: when deserializing, Java compares this constant rather than
	 * a hash computed from the class shape, so changing fields does not alter it unless it is
	 * edited.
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
	 * 学院id
	 */
	@ApiModelProperty(value = "学院id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 出生日期
	 */
	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;
	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;
	/**
	 * 学历
	 */
	@ApiModelProperty(value = "学历")
	private String education;
	/**
	 * 学制
	 */
	@ApiModelProperty(value = "学制")
	private String educationalSystem;
	/**
	 * 入学日期
	 */
	@ApiModelProperty(value = "入学日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollmentDate;
	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	/**
	 * 联系方式
	 */
	@ApiModelProperty(value = "联系方式")
	private String phone;
	/**
	 * 入伍开始日期
	 */
	@ApiModelProperty(value = "入伍开始日期")
	private String enlistStartDay;
	/**
	 * 入伍结束日期
	 */
	@ApiModelProperty(value = "入伍结束日期")
	private String enlistEndDay;

}
