/*
 * Pairs one weekday number with the ID of the counsellor on duty that day, as one element of a
 * week-by-week batch schedule; equality, hashing and the text form are built from these two
 * fields.
 */
package com.drarara.stuwork.duty.param.save.scheduling.batch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @Desc: 批量排班，按周循环，一周中具体的星期几与值班辅导员的对应关系
 */
@ApiModel(value = "BatchSchedulingByWeekAssistantRelation",description = "批量排班，按周循环，具体周几对应的值班人员")
public class BatchSchedulingByWeekAssistantRelation {

	/**
	 * The number is stored as given with no range check, and an entry whose number is null is
	 * skipped when BatchSchedulingByWeek builds its map.
	 */
	@ApiModelProperty("周几")
	private Integer weekNo;

	@ApiModelProperty("值班辅导员ID")
	private String assistantId;

	public Integer getWeekNo() {
		return weekNo;
	}

	public String getAssistantId() {
		return assistantId;
	}

	public void setWeekNo(Integer weekNo) {
		this.weekNo = weekNo;
	}

	public void setAssistantId(String assistantId) {
		this.assistantId = assistantId;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof BatchSchedulingByWeekAssistantRelation)) return false;
		final BatchSchedulingByWeekAssistantRelation other = (BatchSchedulingByWeekAssistantRelation) o;
		// Asking the other side's canEqual keeps equality symmetric if a subclass narrows it.
		if (!other.canEqual((Object) this)) return false;
		final Object this$weekNo = this.getWeekNo();
		final Object other$weekNo = other.getWeekNo();
		if (this$weekNo == null ? other$weekNo != null : !this$weekNo.equals(other$weekNo)) return false;
		final Object this$assistantId = this.getAssistantId();
		final Object other$assistantId = other.getAssistantId();
		if (this$assistantId == null ? other$assistantId != null : !this$assistantId.equals(other$assistantId))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof BatchSchedulingByWeekAssistantRelation;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $weekNo = this.getWeekNo();
		// Fields fold in as result times 59 plus the field's hash, with 43 for null; e.g. weekNo 2
		// with no assistant ID gives (1*59+2)*59+43 = 3,642.
		result = result * PRIME + ($weekNo == null ? 43 : $weekNo.hashCode());
		final Object $assistantId = this.getAssistantId();
		result = result * PRIME + ($assistantId == null ? 43 : $assistantId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BatchSchedulingByWeekAssistantRelation(weekNo=" + this.getWeekNo() + ", assistantId=" + this.getAssistantId() + ")";
	}
}
