/*
 * Copies DormVisit properties into a new DormVisitVO. The fields present only on the VO are left
 * empty.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.DormVisit;
import com.drarara.stuwork.team.vo.DormVisitVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class DormVisitWrapper extends BaseEntityWrapper<DormVisit, DormVisitVO>  {

	/**
	 * Static entry point that hands back a new wrapper for each conversion chain.
	 */
	public static DormVisitWrapper build() {
		return new DormVisitWrapper();
 	}

	@Override
	public DormVisitVO entityVO(DormVisit dormVisit) {
		// A null result from the copy raises a NullPointerException here instead of passing null
		// on.
		DormVisitVO dormVisitVO = Objects.requireNonNull(BeanUtil.copy(dormVisit, DormVisitVO.class));
		return dormVisitVO;
	}

}
