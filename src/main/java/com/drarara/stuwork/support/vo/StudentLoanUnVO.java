/*
 * View object for the unconfirmed student-loan list: the entity plus the student's identity,
 * college, major, class and schooling details, and the class and college id lists marked for data
 * permission.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.StudentLoanUn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentLoanUnVO对象", description = "助学贷款未确认名单表(生源地贷款用)")
public class StudentLoanUnVO extends StudentLoanUn {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * Long ids go out as JSON strings because a JavaScript number is exact only up to 2^53 − 1, so
	 * a 19-digit id would lose its last digits; a null is written by BaseDataNullJsonSerializer
	 * instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "学院id")
	private Long deptId;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * grade also uses the string serializer, so it reaches the client as a quoted number, the same
	 * shape as the ids.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "年级")
	private Integer grade;
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "班级id")
	private Long classId;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "学制")
	private String educationalSystem;
	/**
	 * DateTimeFormat applies when Spring binds a request parameter and JsonFormat when Jackson
	 * reads or writes JSON; both are year-month-day, so the time of day is dropped in output.
	 */
	@ApiModelProperty(value = "预毕业日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
	private Date expectedGraduationDate;

	/**
	 * Id collections used for data permission, kept apart from the single classId and deptId
	 * values above.
	 */
	@ApiModelProperty(value = "班级id集合(数据权限)")
	private List<Long> classIdList;

	@ApiModelProperty(value = "学院id集合(数据权限)")
	private List<Long> deptIdList;
}
