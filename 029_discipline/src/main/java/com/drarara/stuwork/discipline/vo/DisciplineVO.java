/*
 * Extends the stored discipline entity with student, organisation and query fields, so one object
 * carries the record plus the names and filters shown or searched alongside it. Lombok generates
 * the accessors, and equality and hash code also compare the inherited entity fields because
 * callSuper is set.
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
 * 学生违纪管理视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DisciplineVO对象", description = "学生违纪管理")
public class DisciplineVO extends Discipline {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	@ApiModelProperty(value = "学院id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "年级")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "班级")
	private String className;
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

	@ApiModelProperty(value = "是否违纪确定(录入,导入,流程通过)")
	private String isFinish;

	@ApiModelProperty(value = "生源地")
	private String  originPlace;

	@ApiModelProperty(value = "学生类别")
	private String  studentType;
	@ApiModelProperty(value = "培养层次")
	private String  trainingLevel;



}
