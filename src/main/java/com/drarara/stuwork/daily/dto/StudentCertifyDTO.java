/*
 * Extends the certificate-application entity with query filters: a quick-search keyword plus
 * department, major, grade and class. The numeric ids and the grade are written to JSON as strings
 * through ToStringSerializer, so long ids stay exact in JavaScript clients, whose numbers lose
 * precision above 2^53. Null values go through NumNullJsonSerializer instead.
 */
package com.drarara.stuwork.daily.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.StudentCertify;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学生证明申请业务办理数据传输对象定义
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentCertifyDTO extends StudentCertify {
	/**
	 * Fixed serial version, shared with the pattern used by the other DTOs here.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * 院系id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty("院系id")
	private Long deptId;

	/**
	 * 专业id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty("专业id")
	private Long majorId;

	/**
	 * 年级
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty("年级")
	private Integer grade;

	/**
	 * 班级id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty("班级id")
	private Long classId;

}
