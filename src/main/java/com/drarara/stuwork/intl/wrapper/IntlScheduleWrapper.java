/*
 * Converts a schedule entity into its view object by copying the properties that share a name,
 * leaving other view fields unset.
 */
package com.drarara.stuwork.intl.wrapper;

import com.drarara.stuwork.intl.entity.IntlSchedule;
import com.drarara.stuwork.intl.vo.IntlScheduleVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 批次进程表包装类,返回视图层所需的字段
 *
 */
public class IntlScheduleWrapper extends BaseEntityWrapper<IntlSchedule, IntlScheduleVO>  {

	/**
	 * Hands back a new wrapper every time it is called.
	 */
	public static IntlScheduleWrapper build() {
		return new IntlScheduleWrapper();
 	}

	@Override
	public IntlScheduleVO entityVO(IntlSchedule intlSchedule) {
		// Throws NullPointerException when the copy produces null.
		IntlScheduleVO intlScheduleVO = Objects.requireNonNull(BeanUtil.copy(intlSchedule, IntlScheduleVO.class));

		return intlScheduleVO;
	}

}
