/*
 * Carries a work-study hours record to and from the API. It inherits the stored record fields and
 * adds student, post and pay details for display, plus search inputs such as a keyword, date
 * ranges and a key list. Lombok generates the accessors, and equality includes the inherited
 * fields.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.support.entity.WorkstudyHours;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 勤工助学工时记录视图实体类
 *
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyHoursVO对象", description = "WorkstudyHoursVO对象")
@SecureClassFlag
public class WorkstudyHoursVO extends WorkstudyHours {
	private static final long serialVersionUID = 1L;
	/**
	 * Search inputs here and below are plain strings, so this class does no date parsing or
	 * validation.
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;
	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("姓名")
	private String studentName;
	@ApiModelProperty("学院")
	private String deptName;
	@ApiModelProperty("专业")
	private String majorName;
	/**
	 * Only phone and bank card number carry the field-level secure flag that the class-level flag
	 * pairs with.
	 */
	@ApiModelProperty("联系方式")
	@SecureFieldFlag
	private String phone;
	@ApiModelProperty("光大卡号")
	@SecureFieldFlag
	private String bankNumber;

	@ApiModelProperty("岗位")
	private String postName;

	@ApiModelProperty("岗位类别")
	private String postType;

	@ApiModelProperty("工资结算方式")
	private String wagesType;
	/**
	 * 查询条件开始时间
	 */
	@ApiModelProperty("查询条件开始时间")
	private String startDate;

	/**
	 * 查询条件结束时间
	 */
	@ApiModelProperty("查询条件结束时间")
	private String endDate;
	/**
	 * 工作日期开始
	 */
	@ApiModelProperty("工作日期开始")
	private String dateStartTime;

	/**
	 * 工作日期结束
	 */
	@ApiModelProperty("工作日期结束")
	private String dateEndTime;

	/**
	 * Several primary keys are packed into one string rather than a list, so splitting is left to
	 * whatever reads it.
	 */
	@ApiModelProperty("主键集合")
	private String ids;
	@ApiModelProperty("岗位")
	@JsonSerialize(using = ToStringSerializer.class)
	private String postId;

}
