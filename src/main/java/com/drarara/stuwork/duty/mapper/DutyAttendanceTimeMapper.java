package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.duty.entity.DutyAttendanceTime;

/**
 * 助管考勤时间表 Mapper 接口
 *
 */
public interface DutyAttendanceTimeMapper extends BaseMapper<DutyAttendanceTime> {

}
