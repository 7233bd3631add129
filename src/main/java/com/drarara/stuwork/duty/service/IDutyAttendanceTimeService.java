/*
 * Service contract for attendance time records that redeclares the generic save so implementations
 * provide their own version.
 */
package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.DutyAttendanceTime;

/**
 * 业务服务类
 *
 */
public interface IDutyAttendanceTimeService extends IService<DutyAttendanceTime> {

	@Override
	boolean save(DutyAttendanceTime dutyAttendanceTime);
}
