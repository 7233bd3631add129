/*
 * Extends the big-class entity with fields for querying and display. It adds names and ID strings
 * for departments, majors, classes, tutors and removed students, the big-class head count, single
 * class and major IDs, and a list of major/class ID arrays.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BigClass;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 大班设置表视图实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "BigClassVO对象", description = "大班设置表")
public class BigClassVO extends BigClass {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * Typed as a String here, while the cut-student view types deptId as Long.
	 */
	@ApiModelProperty("院系Ids")
	private String deptId;

	@ApiModelProperty("院系名称")
	private String deptName;

	@ApiModelProperty("专业Ids")
	private String majorIds;

	@ApiModelProperty("专业名称")
	private String majorNames;

	@ApiModelProperty("班级名称")
	private String classNames;

	@ApiModelProperty("大班人数")
	private Integer bigClassNum;

	@ApiModelProperty("辅导员姓名")
	private String tutorNames;

	@ApiModelProperty("辅导员Ids")
	private String tutorIds;

	@ApiModelProperty("所含班级ID")
	private Long classId;

	@ApiModelProperty("所含专业Id")
	private Long majorId;

	@ApiModelProperty("删减学生Ids")
	private String studentIds;

	@ApiModelProperty("专业/班级Id List")
	private List<Long[]> majorClassIdList;
}
