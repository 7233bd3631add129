/*
 * Extends the student loan disbursement entity with display and filter data: the contract number
 * and amount, the student's identity and personal details, and the department, major, grade and
 * class as ids and names. It also carries the training level, the length of study and the expected
 * graduation date. The Long ids and the Integer grade are written to JSON as strings through
 * ToStringSerializer. Null values go through BaseDataNullJsonSerializer instead. The graduation
 * date uses the same yyyy-MM-dd pattern for request parameters (DateTimeFormat) and for JSON
 * (JsonFormat), so one text form works both ways.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.StudentLoanMake;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 助学贷款放款记录视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentLoanMakeVO对象", description = "助学贷款放款记录")
public class StudentLoanMakeVO extends StudentLoanMake {
	/**
	 * Fixed version stamp for Java serialization; changing it stops earlier serialized instances
	 * from being read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 合同编号
	 */
	@ApiModelProperty(value = "合同编号")
	private String contractNumber;
	/**
	 * 合同金额
	 */
	@ApiModelProperty(value = "合同金额")
	private String contractAmount;

	/**
	 * 学生学号
	 */
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * 学院id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "学院id")
	private Long deptId;
	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;
	/**
	 * 专业id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * 年级
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "年级")
	private Integer grade;
	/**
	 * 班级id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "班级id")
	private Long classId;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * 学生类别
	 */
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 学制
	 */
	@ApiModelProperty(value = "学制")
	private String educationalSystem;
	/**
	 * 预毕业日期
	 */
	@ApiModelProperty(value = "预毕业日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
	private Date expectedGraduationDate;

	/**
	 * List of class ids for data-permission scoping, kept apart from the single classId filter
	 * above. It has no ToStringSerializer, so its Long elements stay JSON numbers, unlike classId.
	 */
	@ApiModelProperty(value = "班级id集合(数据权限)")
	private List<Long> classIdList;

	/**
	 * List of department ids for data-permission scoping, alongside the single deptId. Like
	 * classIdList, it has no custom serializer, so its elements appear in JSON as plain numbers.
	 */
	@ApiModelProperty(value = "学院id集合(数据权限)")
	private List<Long> deptIdList;
}
