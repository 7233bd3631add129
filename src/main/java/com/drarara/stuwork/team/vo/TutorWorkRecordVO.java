/*
 * Work-record view object: the entity's columns plus a search keyword and teacher details, with
 * Lombok accessors and toString.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorWorkRecord;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员工作纪实视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorWorkRecordVO对象", description = "辅导员工作纪实表")
public class TutorWorkRecordVO extends TutorWorkRecord {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * Extra fields with no API labels; equals and hashCode compare them after the entity's own
	 * equals check.
	 */
	private String teacherNo;
	private String teacherName;
	private String sex;

}
