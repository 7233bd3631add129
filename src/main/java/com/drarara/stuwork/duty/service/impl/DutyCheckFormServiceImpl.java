/*
 * Saves a batch of check forms under one duty schedule, stamping each with the schedule id,
 * creator, time and a not-deleted flag.
 */
package com.drarara.stuwork.duty.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.DutyCheckForm;
import com.drarara.stuwork.duty.mapper.DutyCheckFormMapper;
import com.drarara.stuwork.duty.service.IDutyCheckFormService;

import java.util.Date;
import java.util.List;

import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;

/**
 * 值班检查表 服务实现类
 *
 */
@Service
public class DutyCheckFormServiceImpl extends ServiceImpl<DutyCheckFormMapper, DutyCheckForm> implements IDutyCheckFormService {

	/**
	 * 批量保存检查表，并关联到指定的值班记录
	 * @param dutyCheckForms
	 * @param scheduleId
	 * @return
	 */
	@Override
	public boolean saveDutyCheckFormBatch(List<DutyCheckForm> dutyCheckForms, Long scheduleId) {
		// A null or empty list skips the save but still returns true; otherwise every form is
		// stamped before the single saveBatch call.
		if (dutyCheckForms != null && dutyCheckForms.size() > 0) {
			dutyCheckForms.stream().forEach( (DutyCheckForm dcf) -> {
				dcf.setScheduleId(scheduleId);
				dcf.setCreateUser(AuthUtil.getUserId());
				dcf.setCreateTime(new Date());
				dcf.setIsDeleted(0);
			});
			this.saveBatch(dutyCheckForms);
		}
		// Always true; a failing batch save surfaces as an exception.
		return true;
	}
}
