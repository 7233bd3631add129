/*
 * Adds a single quick-search keyword to the subject record for queries, while Lombok equality
 * still compares the inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.SubjectInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 课题信息实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubjectInfoVO对象", description = "课题信息")
public class SubjectInfoVO extends SubjectInfo {
	/**
	 * Serialization version id, kept constant at one.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;


}
