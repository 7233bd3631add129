/*
 * Builds LeaveAndBackVO from LeaveAndBack by copying properties, then fills in the destination
 * name and its parts from the comma-separated leaveGoAddress.
 */
package com.drarara.stuwork.daily.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 疫情期间学生请假/返校进出登记系统-主表 包装类,返回视图层所需的字段
 *
 */
public class LeaveAndBackWrapper extends BaseEntityWrapper<LeaveAndBack, LeaveAndBackVO>  {

	public static LeaveAndBackWrapper build() {
		return new LeaveAndBackWrapper();
 	}

	@Override
	public LeaveAndBackVO entityVO(LeaveAndBack leaveAndBack) {
		LeaveAndBackVO leaveAndBackVO = Objects.requireNonNull(BeanUtil.copy(leaveAndBack, LeaveAndBackVO.class));

		char splitStr = ',';
		// A blank or null address leaves the name and the array unset.
		if (StrUtil.isNotBlank(leaveAndBackVO.getLeaveGoAddress())){
			// BaseCache resolves the raw comma-separated code string to a province, city and
			// county name.
			leaveAndBackVO.setLeaveGoAddressName(BaseCache.getProvinceCityCountyName(leaveAndBack.getLeaveGoAddress()));
			// Splitting A,B,C on ',' yields the three elements A, B and C.
			leaveAndBackVO.setLeaveGoAddressArray(StrUtil.splitToArray(leaveAndBackVO.getLeaveGoAddress(),splitStr));

		}
		return leaveAndBackVO;
	}


}
