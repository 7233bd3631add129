/*
 * Turns hardship-allowance application detail entities into their view objects by property copy.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 困难补助申请明细 包装类,返回视图层所需的字段
 */
public class AllowanceApplyDetailWrapper extends BaseEntityWrapper<AllowanceApplyDetail, AllowanceApplyDetailVO> {

	/**
	 * Fresh instance per call.
	 */
	public static AllowanceApplyDetailWrapper build() {
		return new AllowanceApplyDetailWrapper();
	}

	/**
	 * A null result from BeanUtil.copy makes requireNonNull throw NullPointerException, so callers
	 * never get a null VO from this method.
	 */
	@Override
	public AllowanceApplyDetailVO entityVO(AllowanceApplyDetail allowanceApplyDetail) {
		return Objects.requireNonNull(BeanUtil.copy(allowanceApplyDetail, AllowanceApplyDetailVO.class));
	}
}
