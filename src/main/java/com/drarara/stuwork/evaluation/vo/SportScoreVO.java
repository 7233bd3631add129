/*
 * View object for physical-test scores. It extends the SportScore entity with a quick-search key
 * and the student's name, department, major, class and grade, so one object can carry both the
 * filter input and the display labels of a score listing. Jackson writes its id fields and the
 * grade as JSON strings.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.SportScore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 综合测评-体测成绩表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SportScoreVO对象", description = "综合测评-体测成绩表")
public class SportScoreVO extends SportScore {
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * Ids are written through toString as JSON strings, so 1234567890123456789 arrives as
	 * "1234567890123456789" and is not rounded by JavaScript clients beyond 2^53. A null is handed
	 * to BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

}
