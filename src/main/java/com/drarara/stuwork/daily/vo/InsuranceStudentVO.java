/*
 * Insured-student view: the entity plus the student's profile and class, and the policy's type,
 * year, amount and coverage dates. It also carries list helpers such as a row number, an applied
 * flag and an attachment count.
 */
package com.drarara.stuwork.daily.vo;

import org.springframework.format.annotation.DateTimeFormat;
import java.util.Date;
import java.math.BigDecimal;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 参保学生 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InsuranceStudentVO extends InsuranceStudent {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "序号")
	private String rownum;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * Ids are serialized as JSON strings so 64-bit values stay exact in JavaScript; majorId and
	 * classId do the same.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "院系")
	private String deptName;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学生状态")
	private String status;

	@ApiModelProperty(value = "户籍所在省")
	private String provinceName;

	@ApiModelProperty(value = "险种名称")
	private String insuranceName;

	@ApiModelProperty(value = "参保年度")
	private String insuranceYear;

	/**
	 * BigDecimal keeps the money amount exact with no binary rounding, so 0.1 plus 0.2 stays 0.3.
	 */
	@ApiModelProperty(value = "缴费金额")
	private BigDecimal payAmount;

	/**
	 * DateTimeFormat parses request parameters and JsonFormat reads and writes JSON, both as
	 * yyyy-MM-dd, so the time of day is dropped on output.
	 */
	@ApiModelProperty(value = "保险生效日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date effectiveStartTime;

	@ApiModelProperty(value = "保险截止日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date effectiveEndTime;

	@ApiModelProperty(value = "是否申请")
	private String isApply;

	/**
	 * Holds a count only, not the attachments themselves.
	 */
	@ApiModelProperty(value = "附件个数")
	private Integer fjLen;
}
