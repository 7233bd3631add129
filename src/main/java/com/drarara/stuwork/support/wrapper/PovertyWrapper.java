/*
 * Converts needy-student entities into view objects through a property copy.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.vo.PovertyVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 贫困生 包装类,返回视图层所需的字段
 */
public class PovertyWrapper extends BaseEntityWrapper<Poverty, PovertyVO> {

	/**
	 * Fresh instance each time.
	 */
	public static PovertyWrapper build() {
		return new PovertyWrapper();
	}

	/**
	 * The copy is checked with requireNonNull, so a null result throws NullPointerException.
	 */
	@Override
	public PovertyVO entityVO(Poverty poverty) {
		return Objects.requireNonNull(BeanUtil.copy(poverty, PovertyVO.class));
	}
}
