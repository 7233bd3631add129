/*
 * Extends the insurance record entity it subclasses with student details and an insured amount, so
 * one object carries both the stored insurance columns and the student information in API
 * responses. Lombok generates the accessors, and equals and hashCode also compare the inherited
 * entity fields.
 */
package com.drarara.stuwork.insurance.vo;

import com.drarara.stuwork.insurance.entity.StuworkInsuranceSybxpax;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 商业保险平安险视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper=true)
@ApiModel(value = "StuworkInsuranceSybxpaxVO对象", description = "商业保险平安险VO")
public class StuworkInsuranceSybxpaxVO extends StuworkInsuranceSybxpax {
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "性别")
	private String studentSex;
	@ApiModelProperty(value = "身份证号")
	private String studentIDCard;
	@ApiModelProperty(value = "学院")
	private String studentDept;
	@ApiModelProperty(value = "专业")
	private String studentMajor;
	@ApiModelProperty(value = "年级")
	private String studentGrade;
	@ApiModelProperty(value = "班级")
	private String studentClass;
	@ApiModelProperty(value = "学制")
	private String studentEduSystem;
	@ApiModelProperty(value = "学制")
	private String studentEduSystemName;
	/**
	 * BigDecimal keeps the amount as an exact decimal, so money values avoid floating-point
	 * rounding.
	 */
	@ApiModelProperty(value = "参保金额")
	private BigDecimal insureAmount;

}
