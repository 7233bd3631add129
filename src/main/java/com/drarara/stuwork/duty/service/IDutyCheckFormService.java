package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.DutyCheckForm;

import java.util.List;

/**
 * 业务服务类
 *
 */
public interface IDutyCheckFormService extends IService<DutyCheckForm> {

	/**
	 * 保存查岗查寝表单
	 * @param dutyCheckFormList
	 * @param schedulingId 排班id
	 * @return
	 */
	boolean saveDutyCheckFormBatch(List<DutyCheckForm> dutyCheckFormList, Long schedulingId);
}
