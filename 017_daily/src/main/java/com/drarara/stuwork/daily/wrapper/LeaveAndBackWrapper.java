/*
 * Turns a LeaveAndBack entity into a LeaveAndBackVO for the view layer by copying same-named
 * properties into a new object. build() gives a fresh wrapper, and entityVO does the conversion
 * without adding derived fields.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 请假销假包装类,返回视图层所需的字段
 *
 */
public class LeaveAndBackWrapper extends BaseEntityWrapper<LeaveAndBack, LeaveAndBackVO>  {

	public static LeaveAndBackWrapper build() {
		return new LeaveAndBackWrapper();
 	}

	@Override
	public LeaveAndBackVO entityVO(LeaveAndBack leaveAndBack) {
		// Objects.requireNonNull throws a NullPointerException right here if the copy comes back
		// null, so the caller never gets a null view object.
		LeaveAndBackVO leaveAndBackVO = Objects.requireNonNull(BeanUtil.copy(leaveAndBack, LeaveAndBackVO.class));
		return leaveAndBackVO;
	}

}
