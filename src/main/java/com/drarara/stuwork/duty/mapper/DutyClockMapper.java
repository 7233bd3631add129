package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.duty.entity.DutyClock;
import com.drarara.stuwork.duty.entity.DutyScheduling;

import java.util.List;
import java.util.TreeMap;

import org.apache.ibatis.annotations.Param;

/**
 * 值班打卡表 Mapper 接口
 *
 */
public interface DutyClockMapper extends BaseMapper<DutyClock> {

	/**
	 *  根据排班表id获取打卡信息
	 */

	DutyClock selectByScheduleId(@Param("scheduleId")Long scheduleId);

	/**
	 * 助管打卡位置列表
	 * @param scheduling 排班信息
	 * @return
	 */
	List<TreeMap<String, Object>> selectAssistantClockablePositions(DutyScheduling scheduling);

	/**
	 * 助管可打卡距离
	 * @return
	 */
	TreeMap<String, Object> selectClockableDistance();
}
