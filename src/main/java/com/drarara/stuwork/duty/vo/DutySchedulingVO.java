/*
 * Extends the duty scheduling entity with display data for one record: filled and to-be-filled
 * register form content, clock and reclock records, pending change requests, counselor details and
 * comma-joined statistics names. Every added field except nowDate is hidden from the Swagger
 * model, and nowDate is the date condition for the query of counselors available for a shift
 * change.
 */
package com.drarara.stuwork.duty.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.duty.entity.DutyClock;
import com.drarara.stuwork.duty.entity.DutyReclock;
import com.drarara.stuwork.duty.entity.DutyRegisterField;
import com.drarara.stuwork.duty.entity.DutyScheduling;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.util.List;
import java.util.TreeMap;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
* 辅导员值班记录实体对象VO
*/
@Data
@ApiModel(value = "DutySchedulingVO对象", description = "辅导员值班记录实体对象VO")
public class DutySchedulingVO extends DutyScheduling {

	/**
	 * TreeMap keeps entries sorted by natural String key order, so they are iterated and
	 * serialized in that order.
	 */
	@ApiModelProperty(value = "排班记录辅导员填写的值班表里面的自动带出项信息，用于已填写登记表做展示",hidden = true)
	private TreeMap<String,Object> autoCompletes;

	@ApiModelProperty(value = "排班记录辅导员填写的值班表里面的手动输入项信息，用于已填写登记表做展示",hidden = true)
	private List<DutyInputFormVO> inputForms;

	@ApiModelProperty(value = "排班记录辅导员填写的值班表里面的单选/输入项信息，用于已填写登记表做展示",hidden = true)
	private List<DutyCheckFormVO> checkForms;

	/**
	 * These three field lists hold definitions for filling in a register form, while the three
	 * lists above hold already-filled content.
	 */
	@ApiModelProperty(value = "辅导员登记表填写自动带出字段，用于填写登记表做展示",hidden = true)
	private List<DutyRegisterField> autoCompleteFields;

	@ApiModelProperty(value = "辅导员登记表填写手动输入字段，用于填写登记表做展示",hidden = true)
	private List<DutyRegisterField> inputFormFields;

	@ApiModelProperty(value = "辅导员登记表填写单选/输入字段，用于填写登记表做展示",hidden = true)
	private List<DutyRegisterField> checkFormFields;

	/**
	 * Set only for a change request that is still under review.
	 */
	@ApiModelProperty(value = "辅导员申请的调班信息 -- 仅仅匹配审核中的",hidden = true)
	private DutyChangeVO applySchedulingChangeToCheck;

	@ApiModelProperty(value = "值班辅导员姓名",hidden = true)
	private String assistantName;

	@ApiModelProperty(value = "辅导员基本信息",hidden = true)
	private DutyAssistantVO dutyAssistantVO;

	@ApiModelProperty(value = "打卡记录",hidden = true)
	private DutyClock dutyClock;

	/**
	 * Several names joined with commas into one string rather than a list.
	 */
	@ApiModelProperty(value = "未打卡辅导员（管理员值班统计-辅导员值班通报），可能有多个辅导员，直接逗号分隔",hidden = true)
	private String notClockTeachers;

	@ApiModelProperty(value = "未按时打卡辅导员（管理员值班统计-辅导员值班通报），可能有多个辅导员，直接逗号分隔",hidden = true)
	private String clockNotOnTimeTeachers;

	@ApiModelProperty(value = "院系名称",hidden = true)
	private String deptName;

	@ApiModelProperty(value = "管理员统计页面-值班情况详情对应的需要填写的非自动字段",hidden = true)
	private List<DutyRegisterFieldDetailVO> notAutoCompleteFields;

	/**
	 * Holds a single reclock that is approved or under review, whereas allReclocks holds every
	 * reclock.
	 */
	@ApiModelProperty(value = "辅导员已有通过或正在审核中的补打卡记录",hidden = true)
	private DutyReclock assistantReclock;

	@ApiModelProperty(value = "辅导员已有正在申请中的调班记录",hidden = true)
	private DutyChangeVO assistantChange;

	/**
	 * DateTimeFormat applies when binding request parameters, and JsonFormat applies when reading
	 * and writing JSON; both use dashed year-month-day.
	 */
	@ApiModelProperty("时间查询条件--可调班人员查询")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate nowDate;

	@ApiModelProperty(value = "所有补打卡记录",hidden = true)
	private List<DutyReclock> allReclocks;
}
