/*
 * Holds a student card's identity, class, birth, native-place, travel and date details as plain
 * strings for API responses. Lombok's @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.drarara.stuwork.daily.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "StucardInfoVO对象", description = "学生证信息")
public class StucardInfoVO implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("姓名")
	private String studentName;
	@ApiModelProperty("院系名称")
	private String deptName;
	@ApiModelProperty("专业名称")
	private String majorName;
	@ApiModelProperty("班级名称")
	private String className;
	@ApiModelProperty("性别")
	private String sex;
	@ApiModelProperty("民族")
	private String nation;
	/**
	 * Kept as text, so no date format is enforced here.
	 */
	@ApiModelProperty("出生日期")
	private String birthday;
	@ApiModelProperty("籍贯省份")
	private String nativeProvince;
	@ApiModelProperty("籍贯县市")
	private String nativeCity;
	@ApiModelProperty("家庭所在地")
	private String familyCity;
	@ApiModelProperty("学校所在地")
	private String schoolCity;
	@ApiModelProperty("乘车起始站")
	private String startStation;
	@ApiModelProperty("乘车目的站")
	private String targetStation;
	/**
	 * The enrollment date is split into separate year, month and day strings.
	 */
	@ApiModelProperty("入学年份")
	private String enrollmentYear;
	@ApiModelProperty("入学月份")
	private String enrollmentMonth;
	@ApiModelProperty("入学日")
	private String enrollmentDay;
	/**
	 * The print date has only a year and a month, with no day field.
	 */
	@ApiModelProperty("打印年份")
	private String printYear;
	@ApiModelProperty("打印月份")
	private String printMonth;

}
