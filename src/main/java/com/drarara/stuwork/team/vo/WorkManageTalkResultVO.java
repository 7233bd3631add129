/*
 * Carries one talk record together with the names of the student, the teachers and the student's
 * organisation, for API responses documented through Swagger annotations; Lombok generates the
 * accessors, and equals and hashCode also compare the inherited record fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.WorkManageTalk;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 包含了所有字段的扩展类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkManageTalkResultVO对象", description = "谈心谈话记录")
public class WorkManageTalkResultVO extends WorkManageTalk {

	/**
	 * Fixed serialization version for this subclass.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Row number for display; this class itself sets none of the added fields.
	 */
	@ApiModelProperty(value = "序号")
	private Integer serialNumber;

	@ApiModelProperty(value = "学生学号")
	private String studentNo;

	@ApiModelProperty(value = "学生姓名")
	private String studentName;

	@ApiModelProperty(value = "班主任姓名")
	private String headTeacherName;

	@ApiModelProperty(value = "学院名称")
	private String studentCollegeName;

	@ApiModelProperty(value = "专业名称")
	private String studentMajorName;

	@ApiModelProperty(value = "班级名称")
	private String studentClassName;

	@ApiModelProperty(value = "年级")
	private String studentGrade;

	@ApiModelProperty(value = "谈话人信息")
	private String talkTeacherName;

	@ApiModelProperty(value = "所在部门")
	private String talkTeacherDeptName;

}
