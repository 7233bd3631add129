/*
 * Extends the school liability insurance entity with the student's number, name, ID card, college,
 * major, grade and class for API responses. Lombok supplies the accessors and an equality check
 * that also covers the inherited fields.
 */
package com.drarara.stuwork.insurance.vo;

import com.drarara.stuwork.insurance.entity.StuworkInsuranceXfzrx;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 商业保险校方责任险视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper=true)
@ApiModel(value = "StuworkInsuranceXfzrxVO对象", description = "校方责任险VO")
public class StuworkInsuranceXfzrxVO extends StuworkInsuranceXfzrx {
	/**
	 * Unlike the other insurance view, this one has no sex, schooling length or amount fields.
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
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

}
