/*
 * Carries one international-exchange student record between the API and its callers: it extends
 * the IntlStudent entity with display names, joined student, class and bank details, query inputs
 * and computed summaries. Lombok generates all accessors, a no-argument constructor, equals,
 * hashCode and toString, and Swagger annotations describe each field in the API docs.
 */
package com.drarara.stuwork.intl.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.intl.entity.IntlStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Because callSuper is true, equals and hashCode also compare the inherited entity fields, so two
 * objects with identical fields here but different inherited values are unequal.
 */
@Data
@ApiModel(value = "StudentVO对象", description = "国际交流学生表")
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class IntlStudentVO extends IntlStudent {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "项目周期")
	private String projectCycleName;
	@ApiModelProperty(value = "出访目的地")
	private String partnerCountryName;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "性别名字")
	private String sexName;
	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "年级")
	private String grade;
	@ApiModelProperty(value = "项目名称")
	private String projectName;
	@ApiModelProperty(value = "项目周期")
	private String projectCycle;
	@ApiModelProperty(value = "项目出访目的地/合作国别")
	private String partnerCountry;
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;
	@ApiModelProperty(value = "开户银行")
	private String bankName;
	/**
	 * A primitive double, so it is never null: an unset field or a missing JSON property reads as
	 * 0.0 rather than absent.
	 */
	@ApiModelProperty(value = "奖金")
	private double scholarship;
	@ApiModelProperty(value = "*外语成绩")
	private String score;
	@ApiModelProperty(value = "学生状态是否出境")
	private String abroadState;
	@ApiModelProperty(value = "学生状态是否出境")
	private String abroadStateName;
	/**
	 * Long ids are written to JSON as strings, so values above 2^53 keep every digit in JavaScript
	 * clients, e.g. 1234567890123456789 goes out as "1234567890123456789".
	 */
	@ApiModelProperty(value = "所属批次")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;
	@ApiModelProperty(value = "部门id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;
	/**
	 * Nothing in this class derives batchId from this string, so the two are set independently.
	 */
	@ApiModelProperty(value = "批次id和项目id;接收参数使用")
	private String batchIdAndProjectId;
	@ApiModelProperty(value = "选派预期规模")
	private String expectedScale;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "学期")
	private String schoolTerm;
	@ApiModelProperty(value = "学年学期")
	private String schoolTermName;
	@ApiModelProperty(value = "班级id列表")
	@JsonSerialize(using = ToStringSerializer.class)
	private List<Long> classIdList;
	@ApiModelProperty(value="ID_CARD")
	private String idCard;
	/**
	 * JsonFormat applies the pattern to JSON bodies and DateTimeFormat to request parameters
	 * Spring binds, so both paths accept only the day and drop any time of day.
	 */
	@ApiModelProperty(value = "出生日期")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	@ApiModelProperty("电话")
	private String personalTel;

	@ApiModelProperty("邮箱")
	private String email;
	@ApiModelProperty("审核状态")
	private String approvalStatusName;

	/**
	 * Both are strings, so they pass through as formatted text rather than numbers.
	 */
	@ApiModelProperty("总课程数")
	private String courseCount;
	@ApiModelProperty("平均绩点")
	private String point;
}
