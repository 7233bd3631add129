/*
 * Carries a discipline-relief record from DisciplineRelieve, plus the student, organisation,
 * discipline and punishment details and query filters used by the web layer. Dates are bound from
 * request parameters and written to JSON as yyyy-MM-dd. The Long ids and the Integer grade are
 * written as strings, and nulls go through BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.discipline.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.discipline.entity.DisciplineRelieve;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 违纪解除视图实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "DisciplineRelieveVO对象", description = "违纪解除")
public class DisciplineRelieveVO extends DisciplineRelieve {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "违纪学年")
	private String disciplineYear;
	/**
	 * DateTimeFormat parses yyyy-MM-dd from request parameters, and JsonFormat writes the same
	 * pattern in JSON, so a value read back round-trips unchanged.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern="yyyy-MM-dd")
	@ApiModelProperty(value = "违纪日期")
	private LocalDate disciplineDay;
	@ApiModelProperty(value = "违纪类别")
	private String disciplineType;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern="yyyy-MM-dd")
	@ApiModelProperty(value = "处分日期")
	private LocalDate punishmentDay;
	@ApiModelProperty(value = "处分名称")
	private String punishmentName;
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
	 * Written as a JSON string so JavaScript clients keep full precision for ids above 2^53, which
	 * a JSON number would round.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * Although grade is an Integer, it is also emitted as a string, so clients receive the same
	 * type as the id fields.
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/**
	 * Kept as a plain String, so no date pattern is checked when this value is bound.
	 */
	@ApiModelProperty(value = "违纪解除开始时间")
	private String startTime;
	@ApiModelProperty(value = "违纪解除结束时间")
	private String endTime;
	@ApiModelProperty(value = "处分期限")
	private String punishmentPeriod;
	/**
	 * String companion of disciplineDay that skips the yyyy-MM-dd conversion, unlike the LocalDate
	 * field.
	 */
	@ApiModelProperty(value = "违纪日期用于查询")
	private String disciplineTime;
	@ApiModelProperty(value = "处分日期用于查询")
	private String punishmentTime;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern="yyyy-MM-dd")
	@ApiModelProperty(value = "处分到期时间")
	private LocalDate punishmentDayEnd;
	@ApiModelProperty(value = "处分到期时间用于查询")
	private String punishmentDayEndTime;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

}
