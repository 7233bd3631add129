/*
 * Saves a batch of input forms under one duty schedule, stamping each with the schedule id,
 * current user, time and a not-deleted flag.
 */
package com.drarara.stuwork.duty.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.DutyInputForm;
import com.drarara.stuwork.duty.mapper.DutyInputFormMapper;
import com.drarara.stuwork.duty.service.IDutyInputFormService;

import java.util.Date;
import java.util.List;

import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;

/**
 * 值班登记表-未标准 服务实现类
 *
 */
@Service
public class DutyInputFormServiceImpl extends ServiceImpl<DutyInputFormMapper, DutyInputForm> implements IDutyInputFormService {

	@Override
	public boolean saveDutyInputFormBatch(List<DutyInputForm> dutyInputForms, Long scheduleId) {
		// A null or empty list saves nothing; either way the method returns true, so callers
		// cannot tell the cases apart.
		if (dutyInputForms != null && dutyInputForms.size() > 0) {
			dutyInputForms.stream().forEach((DutyInputForm dif) -> {
				dif.setScheduleId(scheduleId);
				dif.setCreateUser(AuthUtil.getUserId());
				dif.setCreateTime(new Date());
				dif.setIsDeleted(0);
			});
			this.saveBatch(dutyInputForms);
		}
		return true;
	}
}
