/*
 * Serializable wrapper carrying a list of register fields; the hand-written getter and setter
 * store and return the caller's list reference as is, with no copy or null check.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyRegisterField;

import java.io.Serializable;
import java.util.List;

/**
 * 登记表字段列表VO
 */
public class DutyRegisterFieldListVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<DutyRegisterField> dutyRegisterFieldList;

	public List<DutyRegisterField> getDutyRegisterFieldList() {
		return dutyRegisterFieldList;
	}
	public void setDutyRegisterFieldList(List<DutyRegisterField> dutyRegisterFieldList) {
		this.dutyRegisterFieldList = dutyRegisterFieldList;
	}
}
