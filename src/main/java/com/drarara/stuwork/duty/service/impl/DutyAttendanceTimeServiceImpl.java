/*
 * Stores the clock-in time window setting by replacing any row named by the incoming id with a
 * newly inserted one stamped with the current user.
 */
package com.drarara.stuwork.duty.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.DutyAttendanceTime;
import com.drarara.stuwork.duty.mapper.DutyAttendanceTimeMapper;
import com.drarara.stuwork.duty.service.IDutyAttendanceTimeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 签到时间设置表 服务实现类
 *
 */
@Service
public class DutyAttendanceTimeServiceImpl extends ServiceImpl<DutyAttendanceTimeMapper, DutyAttendanceTime> implements IDutyAttendanceTimeService {
	private static final Logger log = LoggerFactory.getLogger(DutyAttendanceTimeServiceImpl.class);

	@Override
	@Transactional
	public boolean save(DutyAttendanceTime dutyAttendanceTime) {
		//1.删除原值
		Long id = dutyAttendanceTime.getId();
		// With an id, the old row is removed and the id cleared, so the insert creates a new row
		// instead of reusing the old key.
		if (id != null) {
			baseMapper.deleteById(dutyAttendanceTime.getId());
			dutyAttendanceTime.setId(null);
		}
		//2.保存
		BladeUser user = AuthUtil.getUser();
		// Needs a logged-in user; the delete and insert share one transaction, so a failing insert
		// also undoes the delete.
		dutyAttendanceTime.setCreateUser(user.getUserId());
		dutyAttendanceTime.setCreateTime(DateUtil.now());
		dutyAttendanceTime.setIsDeleted(0);
		dutyAttendanceTime.setTenantId(user.getTenantId());
		baseMapper.insert(dutyAttendanceTime);
		return Boolean.TRUE;
	}
}
