/*
 * Converts temporary-hardship application detail entities into view objects, one property copy per
 * record.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.PoorApplyDetail;
import com.drarara.stuwork.support.vo.PoorApplyDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 临时困难补助申请明细 包装类,返回视图层所需的字段
 */
public class PoorApplyDetailWrapper extends BaseEntityWrapper<PoorApplyDetail, PoorApplyDetailVO> {

	/**
	 * Static factory creating a new wrapper; no state is carried between calls.
	 */
	public static PoorApplyDetailWrapper build() {
		return new PoorApplyDetailWrapper();
	}

	/**
	 * A null copy fails fast with NullPointerException.
	 */
	@Override
	public PoorApplyDetailVO entityVO(PoorApplyDetail poorApplyDetail) {
		return Objects.requireNonNull(BeanUtil.copy(poorApplyDetail, PoorApplyDetailVO.class));
	}
}
