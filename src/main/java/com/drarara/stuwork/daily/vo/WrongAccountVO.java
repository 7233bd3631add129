/*
 * Extends the wrong account entity with a quick search keyword and a class id. Lombok generates
 * the accessors, and equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.WrongAccount;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WrongAccountVO对象", description = "WrongAccountVO对象")
public class WrongAccountVO extends WrongAccount {
	private static final long serialVersionUID = 1L;
	/**
	 * The classId below is written to JSON as a string by ToStringSerializer, and a null value
	 * goes to NumNullJsonSerializer.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;
}
