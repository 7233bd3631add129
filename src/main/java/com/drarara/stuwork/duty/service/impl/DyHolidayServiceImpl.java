/*
 * Holiday record service: besides inherited CRUD, it forwards a map of integer conditions to the
 * mapper's holiday query.
 */
package com.drarara.stuwork.duty.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.DyHoliday;
import com.drarara.stuwork.duty.mapper.DyHolidayMapper;
import com.drarara.stuwork.duty.service.IDyHolidayService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 节假日数据 服务实现类
 *
 */
@Service
public class DyHolidayServiceImpl extends ServiceImpl<DyHolidayMapper, DyHoliday> implements IDyHolidayService {

	@Override
	public List<DyHoliday> selectHolidayByCondition(Map<String, Integer> params) {
		return this.baseMapper.selectHolidayByCondition(params);
	}
}
