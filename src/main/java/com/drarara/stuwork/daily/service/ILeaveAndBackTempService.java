/*
 * Adds one sync operation for LeaveAndBackTemp rows to BasicService CRUD, taking a string
 * parameter and answering with an R result.
 */
package com.drarara.stuwork.daily.service;

import com.drarara.stuwork.daily.entity.LeaveAndBackTemp;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * <p>业务接口：学生请销假记录（汇总）临时存储类</p>
 */
public interface ILeaveAndBackTempService extends BasicService<LeaveAndBackTemp> {

	R syncLeaveandbackTemp(String param);
}
