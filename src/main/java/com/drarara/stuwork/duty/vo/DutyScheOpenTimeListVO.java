/*
 * Serializable wrapper holding a list of open scheduling times; the hand-written accessors store
 * and return the caller's list reference unchanged.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyScheOpenTime;

import java.io.Serializable;
import java.util.List;

/**
 *   排班查询对象VO
 */
public class DutyScheOpenTimeListVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 *   排班查询对象VO
	 */
	private List<DutyScheOpenTime> dutyScheOpenTimeList;

	public List<DutyScheOpenTime> getDutyScheOpenTimeList() {
		return dutyScheOpenTimeList;
	}


	public void setDutyScheOpenTimeList(List<DutyScheOpenTime> dutyScheOpenTimeList) {
		this.dutyScheOpenTimeList = dutyScheOpenTimeList;
	}

}
