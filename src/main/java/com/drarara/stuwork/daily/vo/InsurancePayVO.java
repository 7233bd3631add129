/*
 * Extends the insurance payment entity with the paying student's number, name and ID card, the ids
 * and names of their department, major and class, and a free keyword for quick search. Since
 * callSuper is set, equals and hashCode include the inherited payment fields.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.InsurancePay;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 保险缴费管理表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsurancePayVO对象", description = "保险缴费管理表")
public class InsurancePayVO extends InsurancePay {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "身份证号")
	private String idCard;

	/**
	 * As in the claim view, the id is serialized as a string so JavaScript clients keep all digits
	 * of the 64-bit value, and null goes to NumNullJsonSerializer; majorId and classId do the
	 * same.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "院系")
	private String deptName;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "班级")
	private String className;

}
