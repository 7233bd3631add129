package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.DutyClock;

import java.util.List;
import java.util.TreeMap;

/**
 * 业务服务类
 *
 */
public interface IDutyClockService extends IService<DutyClock> {

	/**
	 * 值班打卡
	 * @param dutyClock
	 * @return
	 */
	boolean clock(DutyClock dutyClock);

	/**
	 * 通过排班Id得到打卡记录
	 * @param scheduleId
	 * @return
	 */
	DutyClock selectByScheduleId(Long scheduleId);

	/**
	 * 获取助管的可用打卡地点，用户下拉框等
	 * @param assistantId
	 * @return key:{areaId,areaName}; value:{true,false}
	 */
	List<TreeMap<String, Object>> selectAssistantClockablePositions(Long assistantId);

	/**
	 * 获取可以打卡的有效距离
	 * @return
	 */
	TreeMap<String, Object> selectClockableDistance();
}
