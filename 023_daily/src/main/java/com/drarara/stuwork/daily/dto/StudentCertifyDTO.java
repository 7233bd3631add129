/*
 * Extends the certificate entity with query fields: a quick-search keyword plus department, major,
 * grade and class filters. Lombok generates the getters and setters, and its equality also
 * compares the inherited entity fields.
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
 * 证明管理 数据传输实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentCertifyDTO extends StudentCertify {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * These values are written to JSON as strings, so an id such as 1234567890123456789 keeps
	 * every digit in JavaScript clients. Null values go through NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

}
