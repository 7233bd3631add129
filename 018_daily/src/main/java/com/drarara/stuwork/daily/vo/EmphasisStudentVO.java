/*
 * Extends the EmphasisStudent entity with fields used for reading and filtering, such as a query
 * keyword, the student's number, name and phone, department, major and class ids and names, the
 * counselor's name and phone, and a date range. Lombok @Data generates the accessors, and
 * equals/hashCode also compare the inherited fields. The three Long ids are written to JSON as
 * strings, so values beyond JavaScript's 2^53 safe-integer range keep every digit.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.EmphasisStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EmphasisStudentVO对象", description = "EmphasisStudentVO对象")
public class EmphasisStudentVO extends EmphasisStudent {
	/**
	 * Fixes the Java serialization version; changing it makes instances written under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

/**
	 * 查询关键字
	 */
	@ApiModelProperty(value = "学号")
	private String queryKey;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 个人电话
	 */
	@ApiModelProperty(value = "个人电话")
	private String personalTel;
	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long majorId;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long classId;

/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;
	/**
	 * 辅导员姓名
	 */
	@ApiModelProperty(value = "辅导员姓名")
	private String teacherName;
	/**
	 * 辅导员联系电话
	 */
	@ApiModelProperty(value = "辅导员联系电话")
	private String teacherPhone;
	/**
	 * 关注时间段
	 */
	@ApiModelProperty(value = "关注时间段")
	private String dateRange;

}
