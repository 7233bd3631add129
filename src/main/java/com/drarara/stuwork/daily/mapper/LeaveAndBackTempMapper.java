package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.daily.entity.LeaveAndBackTemp;

/**
 * 假期返校体温 Mapper 接口
 *
 */
public interface LeaveAndBackTempMapper extends BaseMapper<LeaveAndBackTemp> {


}
