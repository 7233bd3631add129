/*
 * Service contract for schedules: inherits the basic CRUD service and adds a paged schedule
 * listing.
 */
package com.drarara.stuwork.intl.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.intl.entity.IntlSchedule;
import com.drarara.stuwork.intl.vo.IntlScheduleVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 国际交换生项目安排 服务类
 * </p>
 *
 */
public interface IIntlScheduleService extends BasicService<IntlSchedule> {

	/**
	 * Fills the passed page with schedule view records that match the filter.
	 */
	IPage<IntlScheduleVO> selectSchedulePage(IPage<IntlScheduleVO> page, IntlScheduleVO schedule);

}
