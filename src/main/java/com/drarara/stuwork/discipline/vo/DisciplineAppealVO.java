/*
 * Extends the discipline-appeal entity with student, organisation and punishment fields for
 * display and filtering. Lombok generates accessors, and equality and hash code also cover the
 * inherited entity fields. Ids and grade are written to JSON as strings, and nulls go through a
 * separate base-data serializer.
 */
package com.drarara.stuwork.discipline.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 视图实体类
 *
 * @ClassName DisciplineAppealVO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DisciplineAppealVO对象", description = "违纪申诉")
public class DisciplineAppealVO extends DisciplineAppeal {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * A long id such as 1234567890123456789 is sent as a string, so it keeps every digit in
	 * clients whose numbers are doubles. majorId and classId use the same serializer pair.
	 */
	@ApiModelProperty(value = "学院id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * Grade uses the same string serialization, so 2021 is sent as "2021" rather than as a number.
	 */
	@ApiModelProperty(value = "年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "违纪学年")
	private String disciplineYear;
	@ApiModelProperty(value = "违纪类别")
	private String disciplineType;
	@ApiModelProperty(value = "是否解除")
	private String isTerminate;
	/**
	 * These times are plain strings, so they are bound and sent unchanged, with no date parsing or
	 * formatting.
	 */
	@ApiModelProperty(value = "违纪时间用于查询")
	private String disciplineTime;
	@ApiModelProperty(value = "处分时间用于查询")
	private String punishmentTime;
	@ApiModelProperty(value = "处分名称")
	private String punishmentName;
	@ApiModelProperty(value = "处分期限")
	private String punishmentPeriod;
	@ApiModelProperty(value = "观察期")
	private String observationPeriod;
	@ApiModelProperty(value = "申诉日期")
	private String appealDay;
	/**
	 * This is the only date-typed field. TableField ties it to the PUNISHMENT_DAY_END column, and
	 * DateTimeFormat parses yyyy-MM-dd request parameters. JsonFormat writes the same pattern to
	 * JSON, so any time of day is not sent.
	 */
	@ApiModelProperty(value = "处分到期时间")
	@TableField(value = "PUNISHMENT_DAY_END")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date punishmentDayEnd;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
}
