/*
 * Marks a batch scheduling request that repeats day by day, adding no fields of its own to
 * BatchSchedulingCommon.
 */
package com.drarara.stuwork.duty.param.save.scheduling.batch;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "BatchSchedulingByDayParam",description = "批量排班，按日循环保存参数")
public class BatchSchedulingByDay extends BatchSchedulingCommon {
	@Override
	public boolean equals(final Object o) {
		// equals and hashCode read no fields, inherited ones included, so any two instances are
		// equal and every instance hashes to 1.
		if (o == this) return true;
		if (!(o instanceof BatchSchedulingByDay)) return false;
		final BatchSchedulingByDay other = (BatchSchedulingByDay) o;
		if (!other.canEqual((Object) this)) return false;
		return true;
	}

	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof BatchSchedulingByDay;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		return result;
	}

	@Override
	public String toString() {
		return "BatchSchedulingByDay()";
	}
}
