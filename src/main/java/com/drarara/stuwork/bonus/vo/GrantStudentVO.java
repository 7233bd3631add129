/*
 * Carries one grant list row to the view layer. It inherits every field of GrantStudent and adds
 * the student's name and number, college, major, grade, training level and length of study, plus a
 * quick-search keyword.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.bonus.entity.GrantStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金名单表 VO对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GrantStudentVO对象", description = "助学金名单表")
public class GrantStudentVO extends GrantStudent {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "学院名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学制")
	private String educationalSystem;

	/**
	 * ToStringSerializer writes this ID as a JSON string, so large 64-bit values keep their exact
	 * value in JavaScript clients. A null value goes through BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "学院ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * Serialized the same way as deptId, as a string, with nulls handled by
	 * BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "专业ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

}
