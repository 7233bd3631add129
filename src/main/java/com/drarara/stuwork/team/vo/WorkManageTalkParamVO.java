/*
 * Extends the talk-record entity as a request parameter, adding the talked-to students as one
 * string.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.WorkManageTalk;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 谈心谈话记录参数实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkManageTalkParamVO对象", description = "谈心谈话记录参数对象")
public class WorkManageTalkParamVO extends WorkManageTalk {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the IDs joined by ASCII commas, e.g. "101,102" for two students.
	 */
	@ApiModelProperty(value = "谈话学生ID集合，多个用英文逗号拼接起来")
	private String studentIds;


}
