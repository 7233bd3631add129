/*
 * Holds one student's poverty-assistance record for a school year as plain data. Lombok @Data
 * generates the accessors, equals, hashCode and toString, and the Swagger annotations describe
 * each field in the API docs.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "StudentFlowPovertyVO对象", description = "学生当前学年当前学期的困难生信息")
public class StudentFlowPovertyVO {
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	/**
	 * The level is carried twice, as a code and as its display name, so a caller can show the name
	 * without looking the code up.
	 */
	@ApiModelProperty(value = "贫困等级code")
	private String povertyLevel;
	@ApiModelProperty(value = "贫困等级名称")
	private String povertyLevelName;

}
