/*
 * View object for student nucleic-acid sign-in codes that only adds a quick-search keyword to the
 * entity; Lombok's equality includes the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.NucleicSignCode;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生核酸签到码管理表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "NucleicSignCodeVO对象", description = "学生核酸签到码管理表")
public class NucleicSignCodeVO extends NucleicSignCode {
	private static final long serialVersionUID = 1L;
	 /** 快捷查询关键字 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
