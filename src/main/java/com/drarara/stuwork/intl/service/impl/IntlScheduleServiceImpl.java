/*
 * Pages international exchange schedules through the mapper. The only preparation is wrapping a
 * non-blank keyword in % for a LIKE match, and the page receives the mapper's rows as its records.
 */
package com.drarara.stuwork.intl.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.intl.entity.IntlSchedule;
import com.drarara.stuwork.intl.mapper.IntlScheduleMapper;
import com.drarara.stuwork.intl.service.IIntlScheduleService;
import com.drarara.stuwork.intl.vo.IntlScheduleVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 国际交流行程表 服务实现类
 * </p>
 */
@Service
public class IntlScheduleServiceImpl extends BasicServiceImpl<IntlScheduleMapper, IntlSchedule> implements IIntlScheduleService {

	@Override
	public IPage<IntlScheduleVO> selectSchedulePage(IPage<IntlScheduleVO> page, IntlScheduleVO schedule) {
		// A blank keyword is passed through unchanged, so no keyword filter is applied.
		if (StrUtil.isNotBlank(schedule.getQueryKey())) {
			schedule.setQueryKey("%" + schedule.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectSchedulePage(page, schedule));
	}

}
