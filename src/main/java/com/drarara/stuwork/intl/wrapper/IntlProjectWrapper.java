/*
 * Maps a project entity onto its view object through a plain property copy, without extra lookups.
 */
package com.drarara.stuwork.intl.wrapper;

import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.vo.IntlProjectVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 国际项目配置表包装类,返回视图层所需的字段
 *
 */
public class IntlProjectWrapper extends BaseEntityWrapper<IntlProject, IntlProjectVO>  {

	/**
	 * Each call gives a separate wrapper instance.
	 */
	public static IntlProjectWrapper build() {
		return new IntlProjectWrapper();
 	}

	@Override
	public IntlProjectVO entityVO(IntlProject intlProject) {
		// requireNonNull makes a null copy result throw NullPointerException rather than reach the
		// caller.
		IntlProjectVO intlProjectVO = Objects.requireNonNull(BeanUtil.copy(intlProject, IntlProjectVO.class));

		return intlProjectVO;
	}

}
