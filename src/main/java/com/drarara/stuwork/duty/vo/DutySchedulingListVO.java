/*
 * Serializable wrapper holding a list of duty scheduling records; Lombok generates only getters
 * and setters, with no equals or toString.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyScheduling;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DutySchedulingListVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DutyScheduling> schedulingList;
}
