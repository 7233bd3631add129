/*
 * Extends the InnovationDetail record with a quick-query keyword and the student's number, name,
 * grade, and department, major and class names and ids, for listing and searching. Lombok
 * generates accessors, and its equals and hashCode include the inherited InnovationDetail fields.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.daily.entity.InnovationDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InnovationDetailVO对象", description = "科技创新明细")
public class InnovationDetailVO extends InnovationDetail {
	/**
	 * Fixed version id for Java serialization of this subclass.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Search term sent in by the client, declared on the view rather than on the entity.
	 */
	@ApiModelProperty(value="快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value="学生学号")
	private String studentNo;
	@ApiModelProperty(value="学生姓名")
	private String studentName;
	/**
	 * Written to JSON as a string, keeping large Long ids exact for JavaScript clients. A null id
	 * goes to BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value="学院id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value="学院")
	private String deptName;
	@ApiModelProperty(value="专业id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value="专业")
	private String majorName;
	/**
	 * Grade is an Integer but is still serialized as a string, so 2021 becomes "2021" in JSON. A
	 * null grade uses BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value="年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	@ApiModelProperty(value="班级id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value="班级")
	private String className;
}
