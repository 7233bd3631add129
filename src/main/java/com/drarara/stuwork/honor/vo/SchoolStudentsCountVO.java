/*
 * Carries two school-wide student totals, all students and those meeting a condition, as a
 * serializable value object.
 */
package com.drarara.stuwork.honor.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
* 获取学校学生数量的对象
 */
@Data
public class SchoolStudentsCountVO implements Serializable {
	@ApiModelProperty(value = "学校总学生数")
	private int totalStudentsCount;

	/**
	 * The class does not check this value against the total.
	 */
	@ApiModelProperty(value = "学校符合条件的学生数量")
	private int limitStudentsCount;
}
