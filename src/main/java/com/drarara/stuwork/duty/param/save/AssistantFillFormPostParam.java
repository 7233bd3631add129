/*
 * Carries a counsellor's form submission for one duty schedule record: the schedule ID plus two
 * lists of form entries, one of typed input fields and one of choice fields. It is plain data with
 * getters and setters. equals, hashCode and toString all read the three fields through their
 * getters, so two instances match only when the ID and both lists match.
 */
package com.drarara.stuwork.duty.param.save;

import com.drarara.stuwork.duty.entity.DutyCheckForm;
import com.drarara.stuwork.duty.entity.DutyInputForm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * @Desc: 辅导员填写申请表提交参数对象
 */
@ApiModel(value = "辅导员填写申请表提交参数",description = "辅导员填写申请表提交参数")
public class AssistantFillFormPostParam {

	@ApiModelProperty("值班记录ID")
	private Long scheduleId;

	@ApiModelProperty("登记表单手动输入字段内容集合")
	private List<DutyInputForm> inputForms;

	@ApiModelProperty("登记表单单选/输入字段内容集合")
	private List<DutyCheckForm> checkForms;

	public Long getScheduleId() {
		return scheduleId;
	}

	public List<DutyInputForm> getInputForms() {
		return inputForms;
	}

	public List<DutyCheckForm> getCheckForms() {
		return checkForms;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setInputForms(List<DutyInputForm> inputForms) {
		this.inputForms = inputForms;
	}

	public void setCheckForms(List<DutyCheckForm> checkForms) {
		this.checkForms = checkForms;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AssistantFillFormPostParam)) return false;
		final AssistantFillFormPostParam other = (AssistantFillFormPostParam) o;
		// The other object's canEqual is asked, so that a subclass overriding it can refuse
		// equality in both directions.
		if (!other.canEqual((Object) this)) return false;
		final Object this$scheduleId = this.getScheduleId();
		final Object other$scheduleId = other.getScheduleId();
		// A null field equals only null; the lists are compared with List.equals, which matches
		// element by element in order.
		if (this$scheduleId == null ? other$scheduleId != null : !this$scheduleId.equals(other$scheduleId))
			return false;
		final Object this$inputForms = this.getInputForms();
		final Object other$inputForms = other.getInputForms();
		if (this$inputForms == null ? other$inputForms != null : !this$inputForms.equals(other$inputForms))
			return false;
		final Object this$checkForms = this.getCheckForms();
		final Object other$checkForms = other.getCheckForms();
		if (this$checkForms == null ? other$checkForms != null : !this$checkForms.equals(other$checkForms))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof AssistantFillFormPostParam;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $scheduleId = this.getScheduleId();
		// Each field folds in as result times 59 plus the field's hash, with 43 used for null;
		// e.g. scheduleId 5 with both lists null gives ((1*59+5)*59+43)*59+43 = 225,364.
		result = result * PRIME + ($scheduleId == null ? 43 : $scheduleId.hashCode());
		final Object $inputForms = this.getInputForms();
		result = result * PRIME + ($inputForms == null ? 43 : $inputForms.hashCode());
		final Object $checkForms = this.getCheckForms();
		result = result * PRIME + ($checkForms == null ? 43 : $checkForms.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "AssistantFillFormPostParam(scheduleId=" + this.getScheduleId() + ", inputForms=" + this.getInputForms() + ", checkForms=" + this.getCheckForms() + ")";
	}
}
