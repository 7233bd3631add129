/*
 * Extends the leave-and-back view object with a teacher's staff number and name, so one reminder
 * carries both the leave record and its teacher; equals and hashCode include the inherited fields.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 返校提醒数据传输类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuBackRemindVo", description = "SafetyJournalVO对象")
public class StuBackRemindDTO extends LeaveAndBackVO {

	private static final long serialVersionUID = 1L;

	/**
	 * 老师工号
	 */
	@ApiModelProperty(value = "老师工号")
	private String teacherNo;

	/**
	 * 老师姓名
	 */
	@ApiModelProperty(value = "老师姓名")
	private String teacherName;
}
