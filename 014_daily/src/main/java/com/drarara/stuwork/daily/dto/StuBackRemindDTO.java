/*
 * Adds the teacher's staff number and name to a leave-and-return view record, for return
 * reminders, with equality including the parent's fields.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离返校提醒表数据传输对象实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuBackRemindVo", description = "SafetyJournalVO对象")
public class StuBackRemindDTO extends LeaveAndBackVO{
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "老师工号")
	private String teacherNo;
	@ApiModelProperty(value = "老师姓名")
	private String teacherName;
}
