/*
 * Converts grant application detail entities into view objects, one property copy per record.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 助学金申请明细包装类,返回视图层所需的字段
 */
public class SubsidyApplyDetailWrapper extends BaseEntityWrapper<SubsidyApplyDetail, SubsidyApplyDetailVO> {

	/**
	 * Static factory; this subclass declares no fields.
	 */
	public static SubsidyApplyDetailWrapper build() {
		return new SubsidyApplyDetailWrapper();
	}

	/**
	 * If the copy yields null, requireNonNull throws NullPointerException instead of returning it.
	 */
	@Override
	public SubsidyApplyDetailVO entityVO(SubsidyApplyDetail subsidyApplyDetail) {
		return Objects.requireNonNull(BeanUtil.copy(subsidyApplyDetail, SubsidyApplyDetailVO.class));
	}

}
