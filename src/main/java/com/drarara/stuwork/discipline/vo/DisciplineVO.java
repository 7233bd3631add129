/*
 * Extends the discipline record with student, class and query fields so one object can carry
 * search criteria in and display data out. Lombok generates the accessors, and Jackson annotations
 * control how the numeric ids are written.
 */
package com.drarara.stuwork.discipline.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.discipline.entity.Discipline;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, equals and hashCode also compare the inherited Discipline fields, so
 * two objects with the same student details but different discipline records are not equal.
 */
@Data
@ApiModel(value = "DisciplineVO对象", description = "学生违纪管理")
@EqualsAndHashCode(callSuper = true)
public class DisciplineVO extends Discipline {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * Written as a JSON string, so a 64-bit id above 2^53 reaches a JavaScript client without
	 * rounding; a null value is passed to BaseDataNullJsonSerializer instead of the default null
	 * output.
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
	 * The year is also written as a string, so 2021 is sent as "2021", which keeps it consistent
	 * with the id fields around it.
	 */
	@ApiModelProperty(value = "年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * These time fields are strings rather than dates, so their format depends on whatever code
	 * fills them or reads them.
	 */
	@ApiModelProperty(value = "违纪时间用于查询")
	private String disciplineTime;
	@ApiModelProperty(value = "处分时间用于查询")
	private String punishmentTime;
	@ApiModelProperty(value = "申诉最后期限")
	private String lastDate;
	@ApiModelProperty(value = "上报人")
	private String createUserName;

	@ApiModelProperty(value = "在校生照片")
	private String studentPhoto;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "民族")
	private String nation;
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "学制")
	private String educationalSystem;
	@ApiModelProperty(value = "联系方式")
	private String phone;

	@ApiModelProperty(value = "家庭地址")
	private String familyAddress;
	@ApiModelProperty(value = "现居住地址")
	private String residentialAddress;
	@ApiModelProperty(value = "家庭地址名称")
	private String familyAddressName;
	@ApiModelProperty(value = "现居住地址名称")
	private String residentialAddressName;


	@ApiModelProperty(value = "是否违纪确定(录入,导入,流程通过)")
	private String isFinish;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	/**
	 * The start and end values form a range used only for searching, and each bound is kept as a
	 * separate string.
	 */
	@ApiModelProperty(value = "违纪查询开始时间")
	private String punishmentDayStartTime;

	@ApiModelProperty(value = "违纪查询结束时间")
	private String punishmentDayEndTime;

	@ApiModelProperty(value = "违纪处分次数")
	private String disciplineTimes;

	@ApiModelProperty(value = "违纪学期")
	private String disciplineTerm;

	@ApiModelProperty(value = "学期开始时间")
	private String startTime;

	@ApiModelProperty(value = "学期结束时间")
	private String endTime;

	@ApiModelProperty(value = "处分名称")
	private String punishmentName1;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "辅导员工号")
	private String tutorNos;

}
