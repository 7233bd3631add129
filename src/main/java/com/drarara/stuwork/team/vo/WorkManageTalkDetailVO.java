/*
 * Extends the talk-record entity for detail views with the initiator's name and the list of
 * students talked to; equality also compares inherited entity fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.WorkManageTalk;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 谈心谈话记录视图层
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkManageTalkDetailVO对象", description = "谈心谈话记录详情")
public class WorkManageTalkDetailVO extends WorkManageTalk {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "谈话发起人姓名")
	private String talkerName;

	@ApiModelProperty(value = "被谈话学生信息")
	List<BaseStudentResultVO> baseStudentResultVOList;


}
