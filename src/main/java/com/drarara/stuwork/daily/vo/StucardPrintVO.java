/*
 * Extends the student-card print record with student profile fields and query inputs, so one
 * object can carry both filter criteria and joined student details in requests and responses.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.StucardPrint;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates the accessors; callSuper = true makes equals and hashCode also compare the
 * inherited StucardPrint fields, not just the ones declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StucardPrintVO对象", description = "学生证打印")
public class StucardPrintVO extends StucardPrint {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "院系id")
	private String deptId;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业id")
	private String majorId;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "班级id")
	private String classId;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "民族")
	private String nation;

	/**
	 * DateTimeFormat applies when binding request parameters, JsonFormat when reading or writing
	 * JSON; both use yyyy-MM-dd, so only the day part is kept on output.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "出生日期")
	private Date birthday;

	@ApiModelProperty(value = "籍贯")
	private String nativePlaceName;

	/**
	 * Same paired formatting as birthday, so form and JSON input accept identical text.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "入学日期")
	private Date enrollmentDate;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学生状态")
	private String status;

	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;

	/**
	 * Holds several status values, unlike the single-valued status field.
	 */
	@ApiModelProperty("学生状态集合")
	private List<String> statusList;

	/**
	 * Has no ApiModelProperty, so it carries no API description.
	 */
	private String studentIds;


}
