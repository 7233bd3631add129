package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.DutyInputForm;

import java.util.List;

/**
 * 业务服务类
 *
 */
public interface IDutyInputFormService extends IService<DutyInputForm> {

	/**
	 * 保存记录员录入表单
	 * @param dutyInputFormList
	 * @param schedulingId 排班id
	 * @return
	 */
    boolean saveDutyInputFormBatch(List<DutyInputForm> dutyInputFormList, Long schedulingId);
}
