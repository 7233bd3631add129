/*
 * Wraps a batch scheduling request: one slot for the day-by-day variant, one for the week-by-week
 * variant, and the logged-in user's ID. Nothing here requires exactly one variant to be set, so
 * both, either or neither may be non-null. equals, hashCode and toString compare or print all
 * three fields, handing the nested objects to their own methods.
 */
package com.drarara.stuwork.duty.param.save.scheduling.batch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @Desc: 批量排班参数
 */
@ApiModel(value = "BatchSchedulingParam对象",description = "批量排班参数")
public class BatchSchedulingParam {

	@ApiModelProperty("按日循环排班参数")
	private BatchSchedulingByDay batchSchedulingByDay;

	@ApiModelProperty("按周循环排班参数")
	private BatchSchedulingByWeek batchSchedulingByWeek;

	/**
	 * Marked hidden, so the generated API docs leave it out; its value is set through setLoginUser
	 * like the other fields.
	 */
	@ApiModelProperty(value = "当前登录的用户",hidden = true)
	private Long loginUser;

	public BatchSchedulingByDay getBatchSchedulingByDay() {
		return batchSchedulingByDay;
	}

	public BatchSchedulingByWeek getBatchSchedulingByWeek() {
		return batchSchedulingByWeek;
	}

	public Long getLoginUser() {
		return loginUser;
	}

	public void setBatchSchedulingByDay(BatchSchedulingByDay batchSchedulingByDay) {
		this.batchSchedulingByDay = batchSchedulingByDay;
	}

	public void setBatchSchedulingByWeek(BatchSchedulingByWeek batchSchedulingByWeek) {
		this.batchSchedulingByWeek = batchSchedulingByWeek;
	}

	public void setLoginUser(Long loginUser) {
		this.loginUser = loginUser;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof BatchSchedulingParam)) return false;
		final BatchSchedulingParam other = (BatchSchedulingParam) o;
		if (!other.canEqual((Object) this)) return false;
		final Object this$loginUser = this.getLoginUser();
		final Object other$loginUser = other.getLoginUser();
		// loginUser is compared first. The nested variants then compare through their own equals,
		// so any two non-null by-day variants match whatever their inherited values.
		if (this$loginUser == null ? other$loginUser != null : !this$loginUser.equals(other$loginUser)) return false;
		final Object this$batchSchedulingByDay = this.getBatchSchedulingByDay();
		final Object other$batchSchedulingByDay = other.getBatchSchedulingByDay();
		if (this$batchSchedulingByDay == null ? other$batchSchedulingByDay != null : !this$batchSchedulingByDay.equals(other$batchSchedulingByDay))
			return false;
		final Object this$batchSchedulingByWeek = this.getBatchSchedulingByWeek();
		final Object other$batchSchedulingByWeek = other.getBatchSchedulingByWeek();
		if (this$batchSchedulingByWeek == null ? other$batchSchedulingByWeek != null : !this$batchSchedulingByWeek.equals(other$batchSchedulingByWeek))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof BatchSchedulingParam;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $loginUser = this.getLoginUser();
		result = result * PRIME + ($loginUser == null ? 43 : $loginUser.hashCode());
		final Object $batchSchedulingByDay = this.getBatchSchedulingByDay();
		// Nested variants add their own hash codes: a by-day variant always adds 1 and a null slot
		// adds 43. For example, with all three fields null the result is ((1*59+43)*59+43)*59+43 =
		// 357,642.
		result = result * PRIME + ($batchSchedulingByDay == null ? 43 : $batchSchedulingByDay.hashCode());
		final Object $batchSchedulingByWeek = this.getBatchSchedulingByWeek();
		result = result * PRIME + ($batchSchedulingByWeek == null ? 43 : $batchSchedulingByWeek.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BatchSchedulingParam(batchSchedulingByDay=" + this.getBatchSchedulingByDay() + ", batchSchedulingByWeek=" + this.getBatchSchedulingByWeek() + ", loginUser=" + this.getLoginUser() + ")";
	}
}
